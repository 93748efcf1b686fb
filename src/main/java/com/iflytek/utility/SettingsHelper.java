/*
 * Captures the screen width in pixels and the Configuration once, on the first getInstance call.
 * Later calls return those stored values even if the display or configuration changes, unless a
 * caller assigns the public fields.
 */
package com.iflytek.utility;

import android.content.Context;
import android.content.res.Configuration;
import android.util.DisplayMetrics;

/**
 * 设备显示设置：屏幕宽度与当前配置
 */
public final class SettingsHelper {

    private static SettingsHelper instance;

    public Configuration config;
    public int screenWidth;

    private SettingsHelper(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        screenWidth = dm.widthPixels;
        config = context.getResources().getConfiguration();
    }

    public static synchronized SettingsHelper getInstance(Context context) {
        if (instance == null) {
            // The application context is used so the singleton holds no activity.
            instance = new SettingsHelper(context.getApplicationContext());
        }
        return instance;
    }
}
