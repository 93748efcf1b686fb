/*
 * Once the optional pre task succeeds, sends one request built from its params, then reports the
 * ring number taken from the params' wno together with a set-ring success tip.
 */
package com.iflytek.business.task;

import android.content.Context;

import com.iflytek.business.contract.SetCRContract;
import com.iflytek.http.protocol.BaseResult;
import com.iflytek.http.protocol.ordersetring.OrderAndSetRingParams;
import com.iflytek.http.protocol.ordersetring.OrderAndSetRingRequest;
import com.iflytek.ringdiyclient.R;

/**
 * 彩铃包月用户一步完成订购并设置
 */
public class OrderAndSetRingTask extends BaseTask {
    private OrderAndSetRingParams mParams;

    public OrderAndSetRingTask(Context context, SetCRContract.BizPresentable bizPresentable, BaseTask preTask,
                               OrderAndSetRingParams params) {
        super(context, bizPresentable, preTask, null);
        mParams = params;
    }

    @Override
    protected void run() {
        send(new OrderAndSetRingRequest(mParams));
    }

    @Override
    protected void onSuccess(BaseResult result) {
        // With null params the reported ring ID is null; the sub tip and order serial are always
        // null here.
        notifySuccess(mParams == null ? null : mParams.wno, mContext.getString(R.string.set_ring_success), null, null);
    }
}
