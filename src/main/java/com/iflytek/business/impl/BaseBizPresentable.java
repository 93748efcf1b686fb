/*
 * Default dialogs for the ring-setting flow. Every show method builds on the presenter's context,
 * so setPresenter must run first; BaseCRPresenter's constructor does this. Confirm screens share
 * one OK/cancel dialog whose OK calls the presenter's retrySetRing. Plain notices use a tip dialog
 * with a single button. One progress dialog is created on first use and reused after that.
 */
package com.iflytek.business.impl;

import android.app.ProgressDialog;
import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.iflytek.business.compat.TipDialog;
import com.iflytek.business.contract.SetCRContract;
import com.iflytek.control.dialog.CustomAskDialog;
import com.iflytek.ringdiyclient.R;

/**
 * 彩铃设置提示框的基类：确认框、提示、资费确认页、等待框和订购成功提示
 */
public abstract class BaseBizPresentable implements SetCRContract.BizPresentable {
    protected SetCRContract.Presenter mPresenter;
    private ProgressDialog mWaitDialog;

    @Override
    public void setPresenter(SetCRContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public SetCRContract.Presenter getPresenter() {
        return mPresenter;
    }

    /** 彩铃功能：联通叫炫铃，其他运营商叫彩铃 */
    protected static String ringName(int carrierType) {
        // Example: carrier type 2 gives the first name; 1, 3 or any other value gives the second.
        return carrierType == 2 ? "炫铃" : "彩铃";
    }

    /** 确定后执行等待中的任务 */
    private void askThenRetry(String title, CharSequence content) {
        Context context = mPresenter.getContext();
        CustomAskDialog dlg = new CustomAskDialog(context, title, content, context.getString(R.string.setup),
                context.getString(R.string.cancel), false);
        dlg.setListener(new CustomAskDialog.OnAskDlgListener() {
            @Override
            public void onClickOk() {
                mPresenter.retrySetRing();
            }

            @Override
            public void onClickCancel() {
            }
        });
        dlg.show();
    }

    private void showTip(String content) {
        TipDialog dialog = new TipDialog(mPresenter.getContext(), null, content);
        dialog.setButtonText("我知道了");
        dialog.show();
    }

    @Override
    public void showSetRingConfirm(String optType, String fee, int carrierType) {
        Context context = mPresenter.getContext();
        // A null or empty optType falls back to the default title, and an empty fee is shown as 0,
        // so the message never has a blank amount.
        String title = TextUtils.isEmpty(optType) ? context.getString(R.string.set_ring_confirm_title) : optType;
        askThenRetry(title, context.getString(R.string.set_ring_confirm_content, ringName(carrierType),
                TextUtils.isEmpty(fee) ? "0" : fee));
    }

    @Override
    public void showDiyOrderPage() {
        showTip(mPresenter.getContext().getString(R.string.diy_already_opened_tip));
    }

    @Override
    public void showOpenRingTip(int carrierType, String optType) {
        showTip(mPresenter.getContext().getString(R.string.open_ring_first_tip, ringName(carrierType)));
    }

    @Override
    public void showOrderDiyTip(int carrierType) {
        Context context = mPresenter.getContext();
        Toast.makeText(context, R.string.order_diy_monthly_tip, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showChargeConfirmPage(boolean openRing, String diyFee, String ringFee, int carrierType,
                                      String orderDiyConfirm, String optName, boolean enableConfirm) {
        Context context = mPresenter.getContext();
        // With openRing true the text shows both amounts, the diy fee first and the ring fee
        // second; otherwise it shows only the diy fee. Either way, OK goes through retrySetRing.
        String content = openRing
                ? context.getString(R.string.charge_confirm_ring_and_diy, diyFee, ringFee)
                : context.getString(R.string.charge_confirm_diy, diyFee);
        askThenRetry(TextUtils.isEmpty(optName) ? context.getString(R.string.charge_confirm_title) : optName,
                content);
    }

    @Override
    public void showNotSupportTip(int carrierType) {
        showTip(mPresenter.getContext().getString(R.string.opt_not_support_tip));
    }

    /**
     * type 1/2：VIP开通成功（1 表示炫铃已开通），3/4：炫铃订购成功（3 表示炫铃已开通）
     */
    @Override
    public void showOrderSuccess(int type, String subTip, int carrierType) {
        Context context = mPresenter.getContext();
        String title;
        // Example: type 1 gives the VIP title for an already open service and type 2 the plain VIP
        // title; type 3 gives the opened diy title, and 4 or any other value the plain diy title.
        // When subTip is empty, the title is used again as the body.
        if (type == 1 || type == 2) {
            title = context.getString(type == 1 ? R.string.order_vip_success_opened : R.string.order_vip_success);
        } else {
            title = context.getString(type == 3 ? R.string.order_diy_success_opened : R.string.order_diy_success);
        }
        TipDialog dialog = new TipDialog(context, title, TextUtils.isEmpty(subTip) ? title : subTip);
        dialog.setButtonText("我知道了");
        dialog.show();
    }

    @Override
    public void showWaitDialog() {
        // Built once, with the context of its first use, and reused after that. Back cannot close
        // it, so it depends on BaseTask's notifySuccess and notifyFailed to dismiss it.
        if (mWaitDialog == null) {
            Context context = mPresenter.getContext();
            mWaitDialog = new ProgressDialog(context);
            mWaitDialog.setMessage(context.getString(R.string.cr_wait_tip));
            mWaitDialog.setCancelable(false);
        }
        mWaitDialog.show();
    }

    @Override
    public void dismissWaitDialog() {
        // Does nothing when the dialog was never created or is already hidden, so repeated calls
        // have no effect.
        if (mWaitDialog != null && mWaitDialog.isShowing()) {
            mWaitDialog.dismiss();
        }
    }
}
