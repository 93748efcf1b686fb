/*
 * Deletes regular files whose last-modified time is more than seven days old from the ringitem
 * folder under the app cache directory.
 */
package com.iflytek.ringitemdownload;

import com.iflytek.ui.MyApplication;

import java.io.File;

/**
 * 铃声试听缓存清理：退出首页时在缓存线程上删除缓存目录中超过7天的铃声文件
 */
public class RingItemCacheTask implements Runnable {

    /**
     * 7 × 24 × 60 × 60 × 1000 = 604,800,000 ms; the L suffix keeps the product in long.
     */
    private static final long KEEP_MILLIS = 7L * 24 * 60 * 60 * 1000;

    @Override
    public void run() {
        File[] files = new File(MyApplication.getInstance().getCacheDir(), "ringitem").listFiles();
        if (files == null) {
            return;
        }
        long now = System.currentTimeMillis();
        for (File file : files) {
            if (file.isFile() && now - file.lastModified() > KEEP_MILLIS) {
                file.delete();
            }
        }
    }
}
