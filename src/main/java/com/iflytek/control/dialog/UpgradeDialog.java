/*
 * Upgrade prompt built entirely in the constructor: an untitled, transparent window holding the
 * inflated upgrade layout with the title and info. When needUpdate is 1 the cancel button is
 * labelled exit, and any other value labels it cancel. Either button dismisses the dialog and then
 * calls the listener's confirm or cancel method.
 */
package com.iflytek.control.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.iflytek.ringdiyclient.R;

/**
 * 版本升级询问框：显示新版本标题与更新说明；强制升级（needUpdate为1）时取消按钮为退出
 */
public class UpgradeDialog extends Dialog implements View.OnClickListener {

    public interface OnUpgradeClickListener {
        void onConfirmClick();

        void onCancelClick();
    }

    private final OnUpgradeClickListener listener;

    public UpgradeDialog(Context context, String title, String info, int needUpdate, OnUpgradeClickListener listener) {
        super(context);
        this.listener = listener;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Transparent so only the layout's own background shows.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        View view = LayoutInflater.from(context).inflate(R.layout.upgrade_dialog_layout, null);
        ((TextView) view.findViewById(R.id.upgrade_title)).setText(title);
        ((TextView) view.findViewById(R.id.upgrade_info)).setText(info);
        Button cancel = (Button) view.findViewById(R.id.upgrade_cancel);
        // Only the label changes; the click still goes to onCancelClick, which decides what
        // exiting means.
        cancel.setText(needUpdate == 1 ? R.string.upgrade_exit : R.string.upgrade_cancel);
        cancel.setOnClickListener(this);
        view.findViewById(R.id.upgrade_confirm).setOnClickListener(this);
        setContentView(view);
    }

    @Override
    public void onClick(View v) {
        dismiss();
        if (listener != null) {
            // Any other view, that is the cancel button, goes to onCancelClick; closing by the
            // back key reaches neither method.
            if (v.getId() == R.id.upgrade_confirm) {
                listener.onConfirmClick();
            } else {
                listener.onCancelClick();
            }
        }
    }
}
