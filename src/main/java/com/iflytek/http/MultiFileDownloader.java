/*
 * Starts one DownloadHelper task for each item given to setFileItems and keeps the tasks so stop
 * can halt them. Each successful download sends an ACTION_DOWNLOAD_FINISHED broadcast limited to
 * this app's package, with the final path in the file_path extra. Failures send nothing. The
 * broadcasts are sent from the download threads.
 */
package com.iflytek.http;

import android.content.Context;
import android.content.Intent;

import com.iflytek.download.DownloadHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 下载多个文件，每个文件下载成功后发送ACTION_DOWNLOAD_FINISHED广播（附file_path）
 */
public class MultiFileDownloader {
    public static final String ACTION_DOWNLOAD_FINISHED = "com.iflytek.ringdiyclient.action.DOWNLOAD_FINISHED";
    private final Context mContext;
    private List<DownloadFileItem> mItems;
    private final List<DownloadHelper.Task> mTasks = new ArrayList<DownloadHelper.Task>();

    public MultiFileDownloader(Context context) {
        // The application context, so listeners running on download threads do not hold an
        // activity.
        mContext = context.getApplicationContext();
    }

    public void setFileItems(List<DownloadFileItem> items) {
        mItems = items;
    }

    public void start() {
        if (mItems == null) {
            // Without items, start does nothing; calling it twice starts every item again and
            // keeps both sets of tasks.
            return;
        }
        for (DownloadFileItem item : mItems) {
            mTasks.add(DownloadHelper.download(item.url, item.filePath, new DownloadHelper.Listener() {
                @Override
                public void onFinished(String path, boolean success) {
                    if (success) {
                        Intent intent = new Intent(ACTION_DOWNLOAD_FINISHED);
                        // Limiting the broadcast to this package keeps other apps from receiving
                        // the path.
                        intent.setPackage(mContext.getPackageName());
                        intent.putExtra("file_path", path);
                        mContext.sendBroadcast(intent);
                    }
                }
            }));
        }
    }

    public void stop() {
        for (DownloadHelper.Task task : mTasks) {
            // A stopped task skips its listener in DownloadHelper, so no broadcast follows a stop.
            task.stop();
        }
        mTasks.clear();
    }

    public static class DownloadFileItem {
        public final String url;
        public final String filePath;

        public DownloadFileItem(String url, String filePath) {
            this.url = url;
            this.filePath = filePath;
        }
    }
}
