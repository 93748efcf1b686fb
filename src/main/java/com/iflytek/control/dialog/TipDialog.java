/*
 * Single-button tip dialog: onCreate fills the shared ask layout, hides the cancel button and
 * makes the ok button dismiss. The dialog registers itself as its own dismiss listener. As a
 * result, dismissListener hears about every close, whether from the button or from a cancel when
 * the dialog is cancelable.
 */
package com.iflytek.control.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.iflytek.ringdiyclient.R;

/**
 * 提示框：标题（可为空）、提示内容和一个按钮，关闭时通知dismissListener
 */
public class TipDialog extends BaseDialog implements DialogInterface.OnDismissListener {

    public interface OnTipDismissListener {
        void onTipDismiss();
    }

    public OnTipDismissListener dismissListener;

    private final String title;
    private final String message;
    private String buttonText;

    public TipDialog(Context context, String title, String message, boolean cancelable) {
        super(context, 26, 0);
        this.title = title;
        this.message = message;
        setCancelable(cancelable);
        // Replacing this listener from outside would stop dismissListener from being called; set
        // dismissListener instead.
        setOnDismissListener(this);
    }

    /**
     * Must be set before the dialog is created, since onCreate reads it only once.
     */
    public void setButtonText(String text) {
        buttonText = text;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setAskContent(title, message);
        findViewById(R.id.ask_cancel).setVisibility(View.GONE);
        Button ok = (Button) findViewById(R.id.ask_ok);
        // With no text set, the label falls back to the tip_ok string resource.
        ok.setText(buttonText != null ? buttonText : getContext().getString(R.string.tip_ok));
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (dismissListener != null) {
            dismissListener.onTipDismiss();
        }
    }
}
