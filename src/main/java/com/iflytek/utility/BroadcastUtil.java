/*
 * Sends an empty broadcast with the given action, limited by setPackage to receivers in this app's
 * own package; a null context or action sends nothing.
 */
package com.iflytek.utility;

import android.content.Context;
import android.content.Intent;

/**
 * 发送本应用内的广播
 */
public final class BroadcastUtil {

    public static void send(Context context, String action) {
        if (context == null || action == null) {
            return;
        }
        Intent intent = new Intent(action);
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
    }
}
