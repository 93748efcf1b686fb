package com.iflytek.sunflower;

import android.content.Context;

/**
 * Stand-in for the analytics SDK: keeps the session settings the app gives it.
 * Nothing is sent anywhere.
 */
public class FlowerCollector {

    private static String channel;
    private static long sessionContinueMillis = 30 * 1000L;
    private static boolean captureUncaughtException;
    private static boolean pageMode;
    private static boolean autoLocation = true;
    private static boolean onlineConfigRequested;
    private static String currentPage;

    public static void setChannel(String channelId) {
        channel = channelId;
    }

    public static void setSessionContinueMillis(long millis) {
        sessionContinueMillis = millis;
    }

    public static void setCaptureUncaughtException(boolean capture) {
        captureUncaughtException = capture;
    }

    public static void openPageMode(boolean open) {
        pageMode = open;
    }

    /** listener: the SDK's online-config callback, null when the app needs no answer. */
    public static void updateOnlineConfig(Context context, Object listener) {
        onlineConfigRequested = context != null;
    }

    public static void setAutoLocation(boolean auto) {
        autoLocation = auto;
    }

    /** Keeps the open page, in page mode only. */
    public static void onPageStart(String pageName) {
        if (pageMode) {
            currentPage = pageName;
        }
    }

    public static void onPageEnd(String pageName) {
        if (pageName != null && pageName.equals(currentPage)) {
            currentPage = null;
        }
    }
}
