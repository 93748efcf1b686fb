package com.iflytek.voiceads.dex;

import android.content.Context;

/**
 * Stand-in for the voice ad SDK's implementation loader: looks the class up on the app's class
 * loader (no ad dex is shipped, so the SDK shells fall back to their own failing instance).
 */
public final class AdDexLoader {

    public static Class<?> loadAdClass(Context context, String className)
            throws ClassNotFoundException, NoSuchFieldException {
        return context.getClassLoader().loadClass(className);
    }
}
