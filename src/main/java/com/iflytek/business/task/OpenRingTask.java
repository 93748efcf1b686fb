/*
 * A task with no pre task that sends an open-ring request for the given phone. On success it
 * reports only a main tip, with no ring ID, sub tip or order serial.
 */
package com.iflytek.business.task;

import android.content.Context;

import com.iflytek.business.contract.SetCRContract;
import com.iflytek.http.protocol.BaseResult;
import com.iflytek.http.protocol.openring.OpenRingRequest;
import com.iflytek.ringdiyclient.R;

/**
 * 开通彩铃功能
 */
public class OpenRingTask extends BaseTask {
    private String mPhone;

    public OpenRingTask(Context context, SetCRContract.BizPresentable bizPresentable, String phone) {
        super(context, bizPresentable, null, null);
        mPhone = phone;
    }

    @Override
    protected void run() {
        send(new OpenRingRequest(mPhone));
    }

    @Override
    protected void onSuccess(BaseResult result) {
        notifySuccess(null, mContext.getString(R.string.open_ring_success), null, null);
    }
}
