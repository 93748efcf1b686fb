/*
 * Checks text for blank content and for link form.
 */
package com.iflytek.utility;

/**
 * 文本与链接检查
 */
public final class TextUtil {

    public static boolean isNotEmpty(String s) {
        return s != null && s.trim().length() > 0;
    }

    /** http或https地址 */
    public static boolean isValidUrl(String url) {
        if (!isNotEmpty(url)) {
            return false;
        }
        String lower = url.trim().toLowerCase();
        return (lower.startsWith("http://") || lower.startsWith("https://")) && lower.indexOf("://") + 3 < lower.length();
    }

    /** 可以打开的链接：网页地址或带协议头的其它链接 */
    public static boolean isValidLink(String link) {
        return isValidUrl(link) || (isNotEmpty(link) && link.trim().matches("[a-zA-Z][a-zA-Z0-9+.-]*://.+"));
    }
}
