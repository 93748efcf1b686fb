/*
 * Forwards messages to android.util.Log at debug, info or error level; String.valueOf turns a null
 * message into the text null, and log and debug do the same thing.
 */
package com.iflytek.utility;

import android.util.Log;

/**
 * 日志输出
 */
public final class Logger {

    public static void log(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void info(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void error(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
