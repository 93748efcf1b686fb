/*
 * Builds the parent tip dialog with its fourth constructor argument fixed to true, so callers pass
 * only the context, title and message.
 */
package com.iflytek.business.compat;

import android.content.Context;

/**
 * 业务层使用的提示框：可取消的TipDialog
 */
public class TipDialog extends com.iflytek.control.dialog.TipDialog {

    public TipDialog(Context context, String title, String message) {
        super(context, title, message, true);
    }
}
