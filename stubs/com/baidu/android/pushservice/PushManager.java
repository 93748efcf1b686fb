package com.baidu.android.pushservice;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.security.SecureRandom;
import java.util.UUID;

/**
 * Stand-in for the push SDK (no push server): registering generates this install's user and
 * channel ids once, keeps them, and hands the app's own {@link PushMessageReceiver} the bind
 * result as the SDK's broadcast. An empty api key is refused with an error code.
 */
public class PushManager {

    public static final String ACTION_RECEIVE = "com.baidu.android.pushservice.action.RECEIVE";
    static final String METHOD_BIND = "method_bind";
    /** error code of a bind without api key */
    static final int ERROR_NO_API_KEY = 30602;

    private static boolean lbsEnabled;

    public static void startWork(Context context, int loginValue, String apiKey) {
        Intent bind = new Intent(ACTION_RECEIVE);
        bind.setPackage(context.getPackageName());
        bind.putExtra("method", METHOD_BIND);
        bind.putExtra("request_id", UUID.randomUUID().toString());
        if (TextUtils.isEmpty(apiKey)) {
            bind.putExtra("error", ERROR_NO_API_KEY);
        } else {
            SharedPreferences prefs = context.getSharedPreferences("push_stub_ids", Context.MODE_PRIVATE);
            String userId = prefs.getString("user_id", null);
            String channelId = prefs.getString("channel_id", null);
            if (userId == null || channelId == null) {
                SecureRandom random = new SecureRandom();
                userId = String.valueOf(Math.abs(random.nextLong()));
                channelId = String.valueOf(Math.abs(random.nextLong()));
                prefs.edit().putString("user_id", userId).putString("channel_id", channelId).apply();
            }
            bind.putExtra("error", 0);
            bind.putExtra("appid", apiKey);
            bind.putExtra("user_id", userId);
            bind.putExtra("channel_id", channelId);
        }
        context.sendBroadcast(bind);
    }

    public static void enableLbs(Context context) {
        lbsEnabled = true;
    }
}
