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
     * 整理显示用的文本：去掉首尾空白，换行合并为一个空格
     */
    public static String formatText(String text) {
        if (text == null) {
            return "";
        }
        return text.trim().replaceAll("[\\r\\n]+", " ");
    }
}
