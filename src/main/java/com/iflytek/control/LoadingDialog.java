/*
 * Dialog showing only a spinner, with a 30-second timer: show restarts it and dismiss cancels it.
 * If the timer fires while the dialog is still showing, the dialog closes and timeoutListener
 * receives it with request type 0.
 */
package com.iflytek.control;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Window;
import android.widget.ProgressBar;

/**
 * 加载中对话框：显示转圈，超过30秒仍在显示时关闭并通知timeoutListener
 */
public class LoadingDialog extends Dialog {

    public interface OnTimeoutListener {
        void onTimeout(LoadingDialog dialog, int requestType);
    }

    private static final long TIMEOUT = 30000L;

    public OnTimeoutListener timeoutListener;

    /**
     * Bound to the main looper, so the timeout runs on the UI thread whichever thread built the
     * dialog.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable timeoutTask = new Runnable() {
        @Override
        public void run() {
            if (isShowing()) {
                dismiss();
                if (timeoutListener != null) {
                    timeoutListener.onTimeout(LoadingDialog.this, 0);
                }
            }
        }
    };

    public LoadingDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(new ProgressBar(context));
    }

    @Override
    public void show() {
        super.show();
        // Removing first leaves only one pending timeout when show is called again, so each show
        // gets a fresh 30 seconds.
        handler.removeCallbacks(timeoutTask);
        handler.postDelayed(timeoutTask, TIMEOUT);
    }

    @Override
    public void dismiss() {
        handler.removeCallbacks(timeoutTask);
        super.dismiss();
    }
}
