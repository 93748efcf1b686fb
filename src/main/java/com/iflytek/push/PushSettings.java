/*
 * Stores push binding state in a private SharedPreferences file: the bind step, last bind time,
 * and the user id and phone bound to the channel. It also reads manifest meta-data values such as
 * the push api key.
 */
package com.iflytek.push;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * 推送绑定状态的本地保存
 * <p>
 * 绑定步骤：1 百度推送注册成功，2 启动时向服务器绑定通道，3 登录后向服务器绑定通道。
 */
public class PushSettings {

    private static final String PREFS_NAME = "push_settings";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /** 百度推送是否已经注册成功 */
    public static boolean isRegistered(Context context) {
        // Any step from 1 up counts as registered; a missing value reads as 0, so a fresh install
        // is unregistered.
        return prefs(context).getInt("bind_step", 0) >= 1;
    }

    public static void saveBindStep(Context context, int step) {
        // apply writes to disk asynchronously, but the in-memory preferences change at once, so an
        // immediate isRegistered sees the new step.
        prefs(context).edit().putInt("bind_step", step).apply();
    }

    public static void saveBindTime(Context context, long time) {
        prefs(context).edit().putLong("bind_time", time).apply();
    }

    /** 已绑定到推送通道的用户id */
    public static void saveBoundUserId(Context context, String userId) {
        prefs(context).edit().putString("bound_user_id", userId).apply();
    }

    public static String getBoundUserId(Context context) {
        // Returns an empty string, not null, when nothing was saved.
        return prefs(context).getString("bound_user_id", "");
    }

    /** 已绑定到推送通道的手机号 */
    public static void saveBoundPhone(Context context, String phone) {
        prefs(context).edit().putString("bound_phone", phone).apply();
    }

    public static String getBoundPhone(Context context) {
        return prefs(context).getString("bound_phone", "");
    }

    /** 读取AndroidManifest中application的meta-data，如api_key */
    public static String getMetaValue(Context context, String name) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(
                    context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle meta = info.metaData;
            return meta != null ? meta.getString(name) : null;
        } catch (PackageManager.NameNotFoundException e) {
            // A missing package or key gives null, so callers must handle null.
            return null;
        }
    }
}
