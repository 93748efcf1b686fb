/*
 * Parses trimmed text as an int, returning defValue for null, non-numeric or out-of-range text;
 * e.g. " 42 " gives 42.
 */
package com.iflytek.utility;

/**
 * 数字解析
 */
public final class NumberUtil {

    public static int parseInt(String s, int defValue) {
        if (s == null) {
            return defValue;
        }
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return defValue;
        }
    }
}
