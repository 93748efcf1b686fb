/*
 * Shows the set-ring flow's dialogs behind SetCRContract.BizPresentable, using the inherited
 * mPresenter for the context, analytics params and callbacks. It covers a one-button DIY-off tip
 * and a set-again dialog whose OK re-runs the presenter's stored task. It also shows a
 * ring-database-full dialog that either offers to dial a service number or opens the ring manager
 * with request code 2002, which ColorRingSetPresenter answers by asking to set again. Each call
 * builds, wires and shows one dialog and keeps no state of its own.
 */
package com.iflytek.business.impl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;

import com.iflytek.ads.AdManager;
import com.iflytek.business.compat.TipDialog;
import com.iflytek.business.contract.SetCRContract;
import com.iflytek.control.dialog.CustomAskDialog;
import com.iflytek.http.protocol.queryconfigs.QueryConfigsResult;
import com.iflytek.ringdiyclient.R;
import com.iflytek.ui.AnimationActivity;
import com.iflytek.ui.BaseTitleFragmentActivity;
import com.iflytek.ui.MyApplication;
import com.iflytek.ui.fragment.BaseFragment;
import com.iflytek.ui.fragment.crmanager.CRManagerFragment;
import com.iflytek.utility.StringUtil;

import java.util.ArrayList;

/**
 * 彩铃设置相关提示框的实现类
 */
public final class CrDialogPresenter extends BaseBizPresentable implements SetCRContract.BizPresentable {

    @Override
    public final void showOptAsDiyOffTip() {
        // Shown when the operator's DIY mode rules out setting the ring, or the ring is not
        // settable; it only informs and has no callback.
        Context context = mPresenter.getContext();
        TipDialog dialog = new TipDialog(context, null, context.getString(R.string.opt_as_diy_off_tip));
        dialog.setButtonText("我知道了");
        dialog.show();
    }

    @Override
    public final void showAskSetAgain(String phoneNum, int orderType) {
        Context context = mPresenter.getContext();
        // An orderType of 2 labels the service 炫铃, and any other value 彩铃. ColorRingSetPresenter
        // passes the operator node's opt type here.
        String orderName = orderType == 2 ? "炫铃" : "彩铃";
        String content = context.getString(R.string.ask_set_again_content, phoneNum, orderName);
        CustomAskDialog dlg = new CustomAskDialog(context, context.getString(R.string.ask_set_again_title), content,
                context.getString(R.string.setup), context.getString(R.string.cancel), false);
        dlg.setAnalyseParam(mPresenter.getAnalyseParam(), "重新设置彩铃");
        dlg.setListener(new CustomAskDialog.OnAskDlgListener() {
            @Override
            public void onClickOk() {
                // OK re-runs the presenter's stored task through retrySetRing; cancel does
                // nothing.
                if (mPresenter != null) {
                    mPresenter.retrySetRing();
                }
            }

            @Override
            public void onClickCancel() {
            }
        });
        dlg.show();
    }

    @Override
    public final void showRingDatabaseFull(final Fragment fragment, final Context context, final String phone) {
        // Outside the special channel, the dialog offers to dial a service number from the
        // config's caller list. In the special channel, it offers to open the ring manager
        // instead.
        if (!com.iflytek.utility.ChannelUtils.isSpecialChannel()) {
            Context ctx = mPresenter.getContext();
            QueryConfigsResult result = MyApplication.getInstance().getConfigsResult();
            String phoneNumber = "";
            // The dialer takes one number: with two callers shown, the first is dialled.
            String dialNumber = null;
            if (result != null) {
                ArrayList<String> callers = result.mCallerList;
                if (callers != null && !callers.isEmpty()) {
                    // With two or more callers, only the first two are shown, joined by the config
                    // separator or "、" when that is blank. A single caller is shown and dialled as
                    // is. An empty list or missing config uses the default number string.
                    if (callers.size() >= 2) {
                        String sep = result.mCallerSep;
                        if (StringUtil.isEmpty(sep)) {
                            sep = "、";
                        }
                        phoneNumber = callers.get(0) + sep + callers.get(1);
                        dialNumber = callers.get(0);
                    } else {
                        phoneNumber = callers.get(0);
                    }
                } else {
                    phoneNumber = ctx.getString(R.string.ring_database_full_hand_phone_number);
                }
            } else {
                phoneNumber = ctx.getString(R.string.ring_database_full_hand_phone_number);
            }
            String message = ctx.getString(R.string.ring_database_full_hint_tip_matrix, phoneNumber);
            // lastIndexOf locates the number inside the formatted message so that only that part
            // is coloured.
            int pos = message.lastIndexOf(phoneNumber);
            SpannableString ss = new SpannableString(message);
            ss.setSpan(new ForegroundColorSpan(ctx.getResources().getColor(
                    R.color.set_colorring_effecttime_color)), pos, pos + phoneNumber.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            CustomAskDialog dlg = new CustomAskDialog(ctx, null, ss, "拨打", "取消", true);
            // The listener needs a final value: the first caller when two were shown, otherwise
            // the displayed number text.
            final String numberToDial = dialNumber != null ? dialNumber : phoneNumber;
            dlg.setListener(new CustomAskDialog.OnAskDlgListener() {
                @Override
                public void onClickOk() {
                    Intent intent = new Intent();
                    // ACTION_DIAL opens the dialer with the number filled in; the user still
                    // places the call.
                    intent.setAction(Intent.ACTION_DIAL);
                    intent.setData(Uri.parse("tel:" + numberToDial));
                    mPresenter.getContext().startActivity(intent);
                }

                @Override
                public void onClickCancel() {
                }
            });
            dlg.show();
        } else {
            // This branch builds its texts and intent from the passed context and phone rather
            // than the presenter's context.
            String content = context.getString(R.string.ring_database_full_hint_tip);
            String title = context.getString(R.string.ring_database_full_title);
            String okText = context.getString(R.string.cr_manager);
            String cancelText = context.getString(R.string.cancel);
            CustomAskDialog dlg = new CustomAskDialog(context, title, content, okText, cancelText, false);
            dlg.setCanceledOnTouchOutside(false);
            dlg.setAnalyseParam(mPresenter.getAnalyseParam(), "铃音库满弹窗");
            dlg.setListener(new CustomAskDialog.OnAskDlgListener() {
                @Override
                public void onClickOk() {
                    Intent intent = new Intent(context, BaseTitleFragmentActivity.class);
                    intent.putExtra("fragment_class_name",
                            CRManagerFragment.class.getName());
                    intent.putExtra("extra_arg_phone_number", phone);
                    intent.putExtra("tag_loc",
                            mPresenter.getAnalyseParam() == null ? ""
                                    : mPresenter.getAnalyseParam().loc + "|" + "铃音库满弹窗");
                    // A given fragment starts the page so the result returns to it. BaseFragment
                    // and AnimationActivity get the slide animations; otherwise the context must
                    // be an Activity for the cast to succeed.
                    if (fragment != null) {
                        if (fragment instanceof BaseFragment) {
                            ((BaseFragment) fragment).startActivityForResult(intent,
                                    2002, R.anim.push_left_in,
                                    R.anim.push_right_out);
                        } else {
                            fragment.startActivityForResult(intent, 2002);
                        }
                    } else {
                        if (context instanceof AnimationActivity) {
                            ((AnimationActivity) context).startActivityForResult(intent,
                                    2002, R.anim.push_left_in,
                                    R.anim.push_right_out);
                        } else {
                            ((Activity) context).startActivityForResult(intent,
                                    2002);
                        }
                    }

                }

                @Override
                public void onClickCancel() {

                }
            });
            dlg.show();
        }
    }
}
