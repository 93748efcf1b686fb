package com.iflytek.voiceads.dex;

import android.util.Log;

/**
 * Stand-in for the voice ad SDK's logger.
 */
public final class SDKLogger {

    public static void d(String msg) {
        Log.d("SDKLogger", msg);
    }
}
