/*
 * Downloads each URL on a new thread into the path plus ".tmp", and renames the file to the final
 * path only when the body has been read and no stop was requested. Running tasks sit in a static
 * set that is also their lock; each task removes itself when done, and stopAll flags every
 * registered task and empties the set. A task still flagged when it finishes skips its listener.
 * Other tasks report success or failure on the download thread.
 */
package com.iflytek.download;

import com.iflytek.utility.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashSet;
import java.util.Set;

/**
 * 文件下载：每个文件在自己的线程上下载到临时文件，完成后改名；stopAll停止所有未完成的下载
 */
public final class DownloadHelper {
    /**
     * Registry and lock at once; every access is inside synchronized (TASKS).
     */
    private static final Set<Task> TASKS = new HashSet<Task>();

    public interface Listener {
        /** 在下载线程上回调；停止的下载不回调 */
        void onFinished(String path, boolean success);
    }

    public static Task download(String url, String path, Listener listener) {
        Task task = new Task(url, path, listener);
        synchronized (TASKS) {
            TASKS.add(task);
        }
        // The task is registered before its thread starts, so stopAll cannot miss it.
        new Thread(task).start();
        return task;
    }

    public static void stopAll() {
        synchronized (TASKS) {
            for (Task task : TASKS) {
                // Only a flag: the thread notices it at the next loop check, so a blocked connect
                // or read still waits out its 15 second timeout.
                task.stopped = true;
            }
            TASKS.clear();
        }
    }

    public static final class Task implements Runnable {
        private final String mUrl;
        private final String mPath;
        private final Listener mListener;
        volatile boolean stopped;

        Task(String url, String path, Listener listener) {
            mUrl = url;
            mPath = path;
            mListener = listener;
        }

        public void stop() {
            stopped = true;
        }

        @Override
        public void run() {
            boolean success = false;
            // Writing to a side file keeps a partial download from ever appearing under the final
            // path.
            File tmp = new File(mPath + ".tmp");
            try {
                // getParentFile is null for a path with no directory part; the exception is caught
                // below and the download fails.
                tmp.getParentFile().mkdirs();
                HttpURLConnection conn = (HttpURLConnection) new URL(mUrl).openConnection();
                conn.setConnectTimeout(15000);
                conn.setReadTimeout(15000);
                if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    InputStream in = conn.getInputStream();
                    OutputStream out = new FileOutputStream(tmp);
                    byte[] buf = new byte[8192];
                    int n;
                    // Checked before each read, so a stop takes effect within one 8 KB chunk.
                    while (!stopped && (n = in.read(buf)) > 0) {
                        out.write(buf, 0, n);
                    }
                    out.close();
                    in.close();
                    // A stop during the loop leaves a truncated file, so it counts as failure even
                    // if the stream ended; a failed rename also counts as failure.
                    success = !stopped && tmp.renameTo(new File(mPath));
                }
                conn.disconnect();
            } catch (Exception e) {
                Logger.log("DownloadHelper", "download failed: " + mUrl + " " + e);
            }
            // Covers non-200 codes, exceptions, stops and failed renames alike.
            if (!success) {
                tmp.delete();
            }
            synchronized (TASKS) {
                TASKS.remove(this);
            }
            if (!stopped && mListener != null) {
                mListener.onFinished(mPath, success);
            }
        }
    }
}
