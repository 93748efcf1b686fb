/*
 * Answers two questions about an Intent before it is started: whether any activity can handle it
 * at all, and whether the best match is one this app may launch because it is exported or belongs
 * to this app.
 */
package com.iflytek.phoneshow.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import java.util.List;

public final class AppTools {

    /**
     * 是否有可以处理该Intent的界面
     */
    public static boolean isIntentAvailable(Context context, Intent intent) {
        List<ResolveInfo> list = context.getPackageManager().queryIntentActivities(intent,
                PackageManager.MATCH_DEFAULT_ONLY);
        // A null list counts the same as an empty one, so the result is false rather than an
        // exception.
        return list != null && !list.isEmpty();
    }

    /**
     * 该Intent对应的界面能否被本应用打开：界面已导出，或属于本应用
     */
    public static boolean isActivityCanJump(Context context, Intent intent) {
        ResolveInfo info = context.getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
        if (info == null || info.activityInfo == null) {
            return false;
        }
        ActivityInfo activity = info.activityInfo;
        return activity.exported || context.getPackageName().equals(activity.packageName);
    }
}
