/*
 * Builds app directory paths under a root chosen again on every call: the external files
 * directory, or the internal cache directory when getExternalFilesDir returns null.
 */
package com.iflytek.ui.helper;

import com.iflytek.ui.MyApplication;

import java.io.File;

/**
 * 应用目录：缓存目录与临时目录，位于应用的外部文件目录（没有时用内部缓存目录）
 */
public final class AppPathHelper {

    private static final AppPathHelper INSTANCE = new AppPathHelper();

    public static AppPathHelper getInstance() {
        return INSTANCE;
    }

    private static String root() {
        MyApplication app = MyApplication.getInstance();
        File dir = app.getExternalFilesDir(null);
        if (dir == null) {
            dir = app.getCacheDir();
        }
        return dir.getAbsolutePath();
    }

    public static String getCacheDir() {
        // Paths end with a separator, such as "<root>/cache/", so a file name can be appended
        // directly; the directory itself is not created here.
        return root() + File.separator + "cache" + File.separator;
    }

    public static String getTempDir() {
        return root() + File.separator + "temp" + File.separator;
    }
}
