/*
 * Orders a charge item for a phone and can ask the user to confirm the charge tip first. Its
 * constructor sets mExecuteNow. On success it reports the order-success text as the main tip and
 * the charge tip as the sub tip.
 */
package com.iflytek.business.task;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.iflytek.business.contract.SetCRContract;
import com.iflytek.control.dialog.CustomAskDialog;
import com.iflytek.http.protocol.BaseResult;
import com.iflytek.http.protocol.ordercharge.OrderChargeRequest;
import com.iflytek.ringdiyclient.R;

/**
 * 订购计费业务（彩铃功能、炫铃包月），chargeType 为计费位；有资费提示时先请用户确认
 */
public class OrderChargeTask extends BaseTask {
    private int mChargeType;
    private String mChargeCode;
    private String mChargeId;
    private String mUserChargeType;
    private String mPhone;

    public OrderChargeTask(Context context, Fragment fragment, SetCRContract.BizPresentable bizPresentable,
                           BaseTask preTask, int chargeType, String chargeCode, String chargeId,
                           String userChargeType, String phone, String chargeTip) {
        super(context, bizPresentable, preTask, chargeTip);
        mChargeType = chargeType;
        mChargeCode = chargeCode;
        mChargeId = chargeId;
        mUserChargeType = userChargeType;
        mPhone = phone;
        mExecuteNow = true;
    }

    @Override
    protected void run() {
        // The dialog is skipped when confirmation is turned off or there is no tip. Otherwise the
        // request is sent only on OK. Cancel sends nothing and calls no listener, so a task
        // waiting on this one gets neither success nor failure.
        if (!mNeedConfirm || mTip == null) {
            order();
            return;
        }
        CustomAskDialog dlg = new CustomAskDialog(mContext, mContext.getString(R.string.charge_confirm_title), mTip,
                mContext.getString(R.string.setup), mContext.getString(R.string.cancel), false);
        dlg.setAnalyseParam(mAnalyseParam, "订购确认");
        dlg.setListener(new CustomAskDialog.OnAskDlgListener() {
            @Override
            public void onClickOk() {
                order();
            }

            @Override
            public void onClickCancel() {
            }
        });
        dlg.show();
    }

    private void order() {
        send(new OrderChargeRequest(mPhone, mChargeType, mChargeCode, mChargeId, mUserChargeType));
    }

    @Override
    protected void onSuccess(BaseResult result) {
        notifySuccess(null, mContext.getString(R.string.order_charge_success), mTip, null);
    }
}
