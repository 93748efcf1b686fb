package com.iflytek.voringdiyclient.phonerings.guard;

import android.content.Context;

/**
 * Stand-in for the app-protection shell's hook (not rebuilt). The shell is told of the
 * activity's events by code: 0 attachBaseContext, 6 dispatchKeyEvent. It counts them and
 * changes nothing in the app.
 */
public class ProxyHelper {

    private static final int[] counts = new int[16];

    public static void dispatch(Context context, Object arg, int code) {
        if (code >= 0 && code < counts.length) {
            counts[code]++;
        }
    }
}
