/*
 * Reacts only to the exit action from the play notification by cancelling that notification; every
 * other action is ignored.
 */
package com.iflytek.playnotification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 播放通知栏按钮的广播：退出时收起通知栏（首页收到同一广播后退出应用）
 */
public class RingPlayNotificationReceiver extends BroadcastReceiver {

    public static final String ACTION_EXIT = "com.iflytek.ringdiyclient.action.notification_exit";

    @Override
    public void onReceive(Context context, Intent intent) {
        // Comparing from the constant side avoids a failure when the intent has no action.
        if (ACTION_EXIT.equals(intent.getAction())) {
            RingPlayAtNotificationManager.cancelNotification();
        }
    }
}
