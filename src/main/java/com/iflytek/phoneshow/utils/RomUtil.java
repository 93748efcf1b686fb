/*
 * Detects vendor ROMs and their major versions by reading system properties through reflection on
 * android.os.SystemProperties, or Build fields, and taking the first number out of the value.
 * Every property read funnels through prop and version, so a missing property or a reflection
 * failure becomes an empty string and then -1, which fails each numeric check. The Context
 * arguments are accepted but not read.
 */
package com.iflytek.phoneshow.utils;

import android.content.Context;
import android.os.Build;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 厂商ROM及其版本的判断，取自系统属性和Build字段：MIUI(ro.miui.ui.version.name, 如"V8")、
 * EMUI(ro.build.version.emui, 如"EmotionUI_4.1")、Flyme(Build.DISPLAY, 如"Flyme 6.1.0.0A")、
 * ColorOS(ro.build.version.opporom, 如"V3.0.0")、Funtouch(ro.vivo.os.version, 如"2.5")、
 * Amigo(ro.gn.gnromvernumber, 如"amigo3.5.1")、三星(Build.MANUFACTURER与系统版本)。
 */
public final class RomUtil {

    private static final Pattern VERSION = Pattern.compile("(\\d+(\\.\\d+)?)");

    public static boolean isMIUI5(Context context) {
        double v = version(prop("ro.miui.ui.version.name"));
        // Half-open range: "V5" gives 5.0 and passes, while "V6" fails here and passes
        // isMIUI6OrHigher instead.
        return v >= 5 && v < 6;
    }

    public static boolean isMIUI6OrHigher(Context context) {
        return version(prop("ro.miui.ui.version.name")) >= 6;
    }

    public static boolean isHuaWei4Lower(Context context) {
        double v = huaWeiVersion();
        // The lower bound 0 admits Huawei devices without the EMUI property, reported as 0, and
        // rejects non-Huawei devices, reported as -1.
        return v >= 0 && v < 4;
    }

    public static boolean isHuaWeiBetween4And5(Context context) {
        double v = huaWeiVersion();
        return v >= 4 && v < 5;
    }

    public static boolean isHuaWei5OrHigher(Context context) {
        return huaWeiVersion() >= 5;
    }

    public static boolean isMeiZu6OrHigher(Context context) {
        String display = Build.DISPLAY;
        // Requiring "flyme" keeps other builds whose display string holds a number from passing.
        return display != null && display.toLowerCase().contains("flyme") && version(display) >= 6;
    }

    public static boolean isOppo3OrHigher(Context context) {
        return version(prop("ro.build.version.opporom")) >= 3;
    }

    public static boolean isFuntouch2Lower(Context context) {
        double v = version(prop("ro.vivo.os.version"));
        return v >= 0 && v < 2;
    }

    public static boolean isFuntouchBetween2And3(Context context) {
        double v = version(prop("ro.vivo.os.version"));
        return v >= 2 && v < 3;
    }

    public static boolean isFuntouch3OrHigher(Context context) {
        return version(prop("ro.vivo.os.version")) >= 3;
    }

    public static boolean isAmigoBetween3And4(Context context) {
        double v = version(prop("ro.gn.gnromvernumber"));
        return v >= 3 && v < 4;
    }

    public static boolean isAmigo4OrHigher(Context context) {
        return version(prop("ro.gn.gnromvernumber")) >= 4;
    }

    public static boolean isSamsung7OrHigher(Context context) {
        // API level 24 is Android 7.0, so this is an OS check on Samsung devices rather than a ROM
        // version check.
        return "samsung".equalsIgnoreCase(Build.MANUFACTURER) && Build.VERSION.SDK_INT >= 24;
    }

    /** EMUI版本；华为机型没有该属性时按0计，不是华为为-1 */
    private static double huaWeiVersion() {
        String emui = prop("ro.build.version.emui");
        if (emui.length() == 0) {
            return "huawei".equalsIgnoreCase(Build.MANUFACTURER) ? 0 : -1;
        }
        return version(emui);
    }

    /** 字符串中第一个版本号，如"EmotionUI_4.1"为4.1；没有则为-1 */
    private static double version(String text) {
        Matcher m = VERSION.matcher(text == null ? "" : text);
        return m.find() ? Double.parseDouble(m.group(1)) : -1;
    }

    private static String prop(String key) {
        try {
            // The static get is invoked reflectively with a null receiver.
            Object value = Class.forName("android.os.SystemProperties").getMethod("get", String.class)
                    .invoke(null, key);
            return value == null ? "" : value.toString().trim();
        } catch (Exception e) {
            // Any reflection failure reads as an empty value, which callers treat as an absent
            // property.
            return "";
        }
    }
}
