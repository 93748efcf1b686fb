/*
 * Picks the local file path for a downloaded install package and falls back to internal storage
 * when external storage is missing.
 */
package com.iflytek.ui.helper;

import android.content.Context;
import android.net.Uri;

import java.io.File;

/**
 * 下载文件的保存位置
 */
public final class DownloadPathHelper {

    /**
     * 安装包保存路径：下载目录下以地址中的文件名命名，没有文件名时用 update.apk
     */
    public static String getApkSavePath(Context context, String url) {
        File dir = context.getExternalFilesDir("download");
        if (dir == null) {
            dir = new File(context.getFilesDir(), "download");
        }
        dir.mkdirs();
        // A URL whose last path segment is "app" gives "app.apk", and "app.apk" stays unchanged; a
        // null URL or one with no path segment gives "update.apk".
        String name = url != null ? Uri.parse(url).getLastPathSegment() : null;
        if (name == null || name.length() == 0) {
            name = "update.apk";
        } else if (!name.endsWith(".apk")) {
            name = name + ".apk";
        }
        return new File(dir, name).getAbsolutePath();
    }
}
