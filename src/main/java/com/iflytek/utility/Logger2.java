/*
 * Passes each message straight to Logger.log, so it logs at debug level.
 */
package com.iflytek.utility;

/**
 * 广告模块的日志输出
 */
public final class Logger2 {

    public static void log(String tag, String msg) {
        Logger.log(tag, msg);
    }
}
