/*
 * Base for dialogs: the constructor removes the title and gives the window a transparent
 * background inset by marginDp on the left and right. It then places the window by gravity, with 0
 * meaning centered. CustomAskDialog and TipDialog call setAskContent from onCreate to fill the
 * shared title and content layout. analyseUserOptStatSafe forwards a button event to StatHelper.
 */
package com.iflytek.control.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.InsetDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.iflytek.ringdiyclient.R;

import com.iflytek.stat.StatInfo;
import com.iflytek.ui.helper.StatHelper;
import com.iflytek.utility.DensityUtil;

/**
 * 对话框基类：无标题、透明背景，窗口左右留出marginDp的边距，按gravity放置（0为居中）
 */
public class BaseDialog extends Dialog {

    public BaseDialog(Context context, int marginDp, int gravity) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window win = getWindow();
        if (win != null) {
            // Converted from dp to pixels; the inset area is also transparent, so the content
            // shows with a gap of that width on each side.
            int margin = DensityUtil.dip2px(marginDp, context);
            win.setBackgroundDrawable(new InsetDrawable(new ColorDrawable(Color.TRANSPARENT), margin, 0, margin, 0));
            // 0, which is Gravity.NO_GRAVITY, is treated as centered.
            win.setGravity(gravity == 0 ? Gravity.CENTER : gravity);
        }
    }

    /**
     * 使用提示/询问框布局：标题为空时隐藏标题栏
     */
    protected void setAskContent(String title, CharSequence content) {
        // Replaces the whole content view, so views of the layout must be looked up after this
        // call.
        setContentView(R.layout.ask_dialog_layout);
        TextView titleView = (TextView) findViewById(R.id.ask_title);
        // Only null hides the title; an empty string keeps the title bar visible with no text.
        if (title != null) {
            titleView.setText(title);
        } else {
            titleView.setVisibility(View.GONE);
        }
        ((TextView) findViewById(R.id.ask_content)).setText(content);
    }

    /**
     * 上报用户在对话框上的操作，info为空时不上报
     */
    protected void analyseUserOptStatSafe(StatInfo info, String evtType) {
        if (info != null) {
            // The location, object and position fields all come from info; the last argument is
            // always null.
            StatHelper.getInstance().onEvent(info.loc, info.locId, info.locName, info.locType, info.obj,
                    info.objType, evtType, info.pos, null);
        }
    }
}
