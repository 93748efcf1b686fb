package com.iflytek.cloud;

/**
 * Stand-in for the speech SDK's global settings (the speech engine itself is not rebuilt).
 * Keeps the switch the app sets before creating the utility.
 */
public class Setting {

    static boolean locationEnable = true;

    public static void setLocationEnable(boolean enable) {
        locationEnable = enable;
    }
}
