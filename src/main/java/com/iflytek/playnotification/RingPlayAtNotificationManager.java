/*
 * Holds the ring item being played from the notification and whether the home page was reached
 * from it, in a lazily created shared instance built on the application context. A static method
 * cancels the notification by its fixed id.
 */
package com.iflytek.playnotification;

import android.app.NotificationManager;
import android.content.Context;

import com.iflytek.http.protocol.queryringreslist.RingResItem;
import com.iflytek.ui.MyApplication;

/**
 * 通知栏播放管理：记录通知栏正在播放的铃声，退出时取消通知
 */
public class RingPlayAtNotificationManager {

    /**
     * The id cancelNotification removes; a notification posted under any other id stays.
     */
    private static final int NOTIFICATION_ID = 0x1001;

    public static RingPlayAtNotificationManager instance;

    /** 通知栏正在播放的铃声 */
    public RingResItem playItem;
    /** 是否从通知栏回到首页 */
    public boolean fromNotification;

    private final Context context;

    public RingPlayAtNotificationManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static RingPlayAtNotificationManager getInstance() {
        if (instance == null) {
            instance = new RingPlayAtNotificationManager(MyApplication.getInstance());
        }
        return instance;
    }

    public static void cancelNotification() {
        NotificationManager manager = (NotificationManager) MyApplication.getInstance()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null) {
            manager.cancel(NOTIFICATION_ID);
        }
    }
}
