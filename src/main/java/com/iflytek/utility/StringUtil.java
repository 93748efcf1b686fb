/*
 * Null-safe emptiness checks and cleanup of text for display.
 */
package com.iflytek.utility;

/**
 * 字符串工具
 */
public final class StringUtil {

    public static boolean isEmpty(CharSequence s) {
        return s == null || s.length() == 0;
    }

    public static boolean isNotEmpty(CharSequence s) {
        return !isEmpty(s);
    }

    /**
     * 整理显示用的文本：换行符换成空格，字符位置不变（调用方按原文的位置标注昵称）
     */
    public static String formatText(String text) {
        if (text == null) {
            return "";
        }
        // Each CR and each LF becomes one space, so length and offsets stay the same; e.g.
        // "a\r\nb" becomes "a  b".
        return text.replace('\r', ' ').replace('\n', ' ');
    }
}
