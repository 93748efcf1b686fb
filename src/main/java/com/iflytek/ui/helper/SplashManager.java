/*
 * Persists the server's splash list as a Java-serialized object in the app's internal files
 * directory and reads it back when a manager is constructed. saveSplashImages writes a list for a
 * later start. getSplashToDownload filters the loaded list down to the items that are inside their
 * display time but whose isValid check fails, and wraps them in a SplashImageSet that exposes the
 * first one. Read and write failures are logged and otherwise ignored.
 */
package com.iflytek.ui.helper;

import android.content.Context;

import com.iflytek.http.protocol.querysplashimages.QuerySplashImagesResult;
import com.iflytek.http.protocol.querysplashimages.SplashImageItem;
import com.iflytek.utility.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 闪屏图片管理：保存服务器下发的闪屏列表，启动时读出，找出需要下载的闪屏
 */
public class SplashManager {

    /**
     * The constructor and saveSplashImages both use this name, so they read and write the same
     * file.
     */
    private static final String FILE_NAME = "splash_images.dat";

    /** 上次保存的闪屏列表，没有时为null */
    public QuerySplashImagesResult splashImages;

    /**
     * Reading happens here on the calling thread; a missing file leaves splashImages null.
     */
    public SplashManager(Context context) {
        File file = new File(context.getFilesDir(), FILE_NAME);
        if (file.exists()) {
            ObjectInputStream in = null;
            try {
                in = new ObjectInputStream(new FileInputStream(file));
                // A file holding another class makes the cast throw; the catch turns that into a
                // log line and leaves splashImages null.
                splashImages = (QuerySplashImagesResult) in.readObject();
            } catch (Exception e) {
                Logger.log("SplashManager", "read splash list failed: " + e);
            } finally {
                close(in);
            }
        }
    }

    /** 保存启动时查询到的闪屏列表，供下次启动使用 */
    public static void saveSplashImages(Context context, QuerySplashImagesResult result) {
        ObjectOutputStream out = null;
        try {
            // Opening the stream replaces any earlier file, so only the latest saved list remains.
            out = new ObjectOutputStream(new FileOutputStream(new File(context.getFilesDir(), FILE_NAME)));
            out.writeObject(result);
        } catch (Exception e) {
            Logger.log("SplashManager", "save splash list failed: " + e);
        } finally {
            close(out);
        }
    }

    /**
     * Close errors are swallowed, so cleanup in finally cannot throw over the result of the read
     * or write.
     */
    private static void close(java.io.Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (Exception e) {
                // ignore
            }
        }
    }

    /**
     * 在展示时间内、图片还没有下载的闪屏，没有时返回null
     */
    public SplashImageSet getSplashToDownload() {
        // A missing or empty list returns null before any item is examined.
        if (splashImages == null || splashImages.isEmpty()) {
            return null;
        }
        List<SplashImageItem> items = new ArrayList<SplashImageItem>();
        for (SplashImageItem item : splashImages.getImageList()) {
            // An item is kept only when isInTime is true and isValid is false. With three items
            // (in time and valid, in time and not valid, expired), only the second is kept. Null
            // entries are skipped.
            if (item != null && item.isInTime() && !item.isValid()) {
                items.add(item);
            }
        }
        // Returns null instead of an empty set, so callers only need to test for null.
        return items.isEmpty() ? null : new SplashImageSet(items);
    }

    /**
     * 一组可展示的闪屏，当前展示第一张
     */
    public static class SplashImageSet {

        /**
         * Holds the list that was passed in; it is not copied.
         */
        private final List<SplashImageItem> items;

        public SplashImageSet(List<SplashImageItem> items) {
            this.items = items;
        }

        public SplashImageItem getCurrentItem() {
            // Always the first item; nothing in this class moves on to a later one.
            return items.isEmpty() ? null : items.get(0);
        }

        /** 当前闪屏图片的本地文件路径 */
        public String getLocalPath() {
            SplashImageItem item = getCurrentItem();
            // Gives null when there is no current item.
            return item != null ? item.getFilePath() : null;
        }

        /** 当前闪屏的链接，没有链接时为null */
        public String getLinkUrl() {
            SplashImageItem item = getCurrentItem();
            return item != null ? item.getLinkUrl() : null;
        }
    }
}
