/*
 * Ask dialog on BaseDialog with a 26 dp side margin: the constructor stores the texts and
 * cancelability, and onCreate fills the shared layout and wires both buttons to this class. A
 * click dismisses first. If setAnalyseParam supplied a StatInfo, the click then reports event 501
 * with an object name built from the dialog name and the clicked button's text. Last, it calls the
 * listener's ok or cancel method.
 */
package com.iflytek.control.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.iflytek.ringdiyclient.R;
import com.iflytek.stat.StatInfo;

/**
 * 询问框：标题（可为空）、内容、确定与取消按钮；按钮点击关闭对话框并通知listener，
 * 设置了统计参数时上报所点的按钮
 */
public class CustomAskDialog extends BaseDialog implements View.OnClickListener {

    public interface OnAskDlgListener {
        void onClickOk();

        void onClickCancel();
    }

    private final String title;
    private final CharSequence content;
    private final String okText;
    private final String cancelText;
    private OnAskDlgListener listener;
    private StatInfo statInfo;
    private String statObj;

    public CustomAskDialog(Context context, String title, CharSequence content, String okText, String cancelText,
                           boolean cancelable) {
        super(context, 26, 0);
        this.title = title;
        this.content = content;
        this.okText = okText;
        this.cancelText = cancelText;
        setCancelable(cancelable);
    }

    public void setListener(OnAskDlgListener listener) {
        this.listener = listener;
    }

    /** 统计参数：来源信息与对话框名 */
    public void setAnalyseParam(StatInfo info, String obj) {
        statInfo = info;
        statObj = obj;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setAskContent(title, content);
        Button ok = (Button) findViewById(R.id.ask_ok);
        ok.setText(okText);
        ok.setOnClickListener(this);
        Button cancel = (Button) findViewById(R.id.ask_cancel);
        cancel.setText(cancelText);
        cancel.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Dismissed before the listener runs, so the dialog is already closed when ok or cancel
        // handling starts.
        dismiss();
        // Any view other than the ok button counts as cancel.
        boolean isOk = v.getId() == R.id.ask_ok;
        if (statInfo != null) {
            // A new StatInfo is built so the caller's info stays unchanged; obj "del" with ok text
            // "OK" reports "del_OK".
            StatInfo info = new StatInfo(statInfo.loc, statInfo.locId, statInfo.locName, statInfo.locType,
                    statObj + "_" + (isOk ? okText : cancelText), statInfo.objType, statInfo.pos);
            analyseUserOptStatSafe(info, "501");
        }
        // Cancelling by the back key does not pass through onClick, so the listener is only told
        // about button clicks.
        if (listener != null) {
            if (isOk) {
                listener.onClickOk();
            } else {
                listener.onClickCancel();
            }
        }
    }
}
