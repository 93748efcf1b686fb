/*
 * Downloads an app package into the app's external files directory, or into internal files when
 * external storage is unavailable. It can show a toast when the download starts and can open the
 * package installer once the download succeeds.
 */
package com.iflytek.http.appdownload;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.iflytek.download.DownloadHelper;
import com.iflytek.utility.StringUtil;

import java.io.File;

/**
 * 下载应用安装包到应用的外部文件目录
 */
public class AppDownloader {
    private final Context mContext;

    public AppDownloader(Context context) {
        mContext = context.getApplicationContext();
    }

    /**
     * @param showToast 提示开始下载
     * @param install 下载完成后打开安装界面
     */
    public void download(String url, String apkName, String appName, boolean showToast, final boolean install) {
        // An empty URL or file name does nothing: no toast and no download.
        if (StringUtil.isEmpty(url) || StringUtil.isEmpty(apkName)) {
            return;
        }
        if (showToast) {
            Toast.makeText(mContext, "开始下载" + (appName != null ? appName : ""), Toast.LENGTH_SHORT).show();
        }
        // getExternalFilesDir returns null when shared storage is not available, hence the
        // fallback.
        File dir = mContext.getExternalFilesDir(null);
        String path = new File(dir != null ? dir : mContext.getFilesDir(), apkName).getAbsolutePath();
        DownloadHelper.download(url, path, new DownloadHelper.Listener() {
            @Override
            public void onFinished(String path, boolean success) {
                // Runs on the download thread; NEW_TASK is required because the activity is
                // started from an application context.
                if (success && install) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setDataAndType(Uri.fromFile(new File(path)), "application/vnd.android.package-archive");
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.startActivity(intent);
                }
            }
        });
    }
}
