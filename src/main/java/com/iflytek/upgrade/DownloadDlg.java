/*
 * Tracks an upgrade download in a progress dialog. The constructor builds the dialog and registers
 * a receiver on the application context for the three upgrade actions of KuRingManagerService.
 * Progress broadcasts update the bar and both percent labels. A finished or failed broadcast
 * unregisters the receiver and dismisses the dialog if it is showing; on failure it also hands the
 * error text to listener. The back key only reports onClose and leaves the receiver registered.
 */
package com.iflytek.upgrade;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.iflytek.ringdiyclient.R;
import com.iflytek.ui.KuRingManagerService;

/**
 * 升级下载进度框：接收KuRingManagerService的下载进度、完成与失败广播，更新进度框并通知listener
 */
public final class DownloadDlg implements UpgradeProgressDialog.BackListener {

    public interface DownloadListener {
        void onFail(String error);

        void onClose();
    }

    public final Context context;
    public final UpgradeProgressDialog progressDialog;
    /** 是否显示进度框 */
    public boolean showDialog = true;
    public DownloadListener listener;

    /**
     * @param showErrorTip 失败提示的方式由listener决定，这里只转交失败原因
     */
    public DownloadDlg(Activity activity, boolean showErrorTip) {
        context = activity;
        progressDialog = new UpgradeProgressDialog(activity, activity.getString(R.string.app_name),
                activity.getString(R.string.downloading_apk));
        // Routes the dialog's back events to onBack below.
        progressDialog.backListener = this;
        IntentFilter filter = new IntentFilter(KuRingManagerService.ACTION_UPGRADE_PROGRESS);
        filter.addAction(KuRingManagerService.ACTION_UPGRADE_FINISHED);
        filter.addAction(KuRingManagerService.ACTION_UPGRADE_FAILED);
        // Registered on the application context, so it is not tied to the activity; it has to be
        // unregistered on that same context, as done on the terminal broadcast.
        context.getApplicationContext().registerReceiver(receiver, filter);
    }

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context ctx, Intent intent) {
            onDownloadEvent(intent);
        }
    };

    private void onDownloadEvent(Intent intent) {
        String action = intent.getAction();
        if (KuRingManagerService.ACTION_UPGRADE_PROGRESS.equals(action)) {
            // Treated as a value out of 100, defaulting to 0; e.g. 42 shows 42% and 42/100.
            int progress = intent.getIntExtra("progress", 0);
            progressDialog.progressBar.setProgress(progress);
            progressDialog.percentLabel.setText(progress + "%");
            progressDialog.percentDetailLabel.setText(progress + "/100");
            return;
        }
        // Any action other than progress is terminal, so the receiver stops listening before the
        // dialog closes and no later broadcast is handled.
        context.getApplicationContext().unregisterReceiver(receiver);
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        // A finished download notifies nobody; only a failure reaches listener, which may be null.
        if (KuRingManagerService.ACTION_UPGRADE_FAILED.equals(action) && listener != null) {
            listener.onFail(intent.getStringExtra("error"));
        }
    }

    /** 返回键关闭进度框，下载在后台继续 */
    @Override
    public void onBack() {
        // listener is optional.
        if (listener != null) {
            listener.onClose();
        }
    }
}
