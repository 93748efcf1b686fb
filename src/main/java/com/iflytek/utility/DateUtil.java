/*
 * Formats and compares dates as yyyy-MM-dd strings in the default locale, building a new
 * SimpleDateFormat on each call because that class is not thread-safe.
 */
package com.iflytek.utility;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日期工具，日期以 yyyy-MM-dd 表示
 */
public final class DateUtil {

    private static final String PATTERN = "yyyy-MM-dd";

    public static String getCurrentDate() {
        return new SimpleDateFormat(PATTERN, Locale.getDefault()).format(new Date());
    }

    /**
     * 两个日期相隔的天数（end - start），任一日期无法解析时返回0
     */
    public static int getDaysBetween(String start, String end) {
        SimpleDateFormat sdf = new SimpleDateFormat(PATTERN, Locale.getDefault());
        try {
            long from = sdf.parse(start).getTime();
            long to = sdf.parse(end).getTime();
            // Dividing by one day in milliseconds and rounding absorbs an hour of clock shift;
            // e.g. an end two days before the start gives -2.
            return (int) Math.round((to - from) / (24.0 * 60 * 60 * 1000));
        } catch (ParseException e) {
            return 0;
        }
    }
}
