/*
 * Sets the presenter's current ring for the presenter's phone number. Both are read when the task
 * runs, not when it is built, so changes made to the presenter before it runs take effect.
 */
package com.iflytek.business.task;

import android.content.Context;

import com.iflytek.business.contract.SetCRContract;
import com.iflytek.http.protocol.BaseResult;
import com.iflytek.http.protocol.queryringreslist.RingResItem;
import com.iflytek.http.protocol.setring.SetRingRequest;
import com.iflytek.ringdiyclient.R;

/**
 * 设置彩铃：把业务处理中的铃音设为该号码的彩铃，tip 为成功后的提示
 */
public class SetRingTask extends BaseTask {
    private String mRingId;

    public SetRingTask(Context context, SetCRContract.BizPresentable bizPresentable, BaseTask preTask, String tip) {
        super(context, bizPresentable, preTask, tip);
    }

    @Override
    protected void run() {
        SetCRContract.Presenter presenter = mBizPresentable.getPresenter();
        RingResItem item = presenter.getRingItem();
        // The ID is kept so onSuccess reports the ring that was sent. A null item sends a null ID
        // and a null music ID. The presentable must already hold a presenter.
        mRingId = item == null ? null : item.getId();
        send(new SetRingRequest(presenter.getPhoneNumber(), mRingId, item == null ? null : item.mMobileMusicID));
    }

    @Override
    protected void onSuccess(BaseResult result) {
        notifySuccess(mRingId, mContext.getString(R.string.set_ring_success), mTip, null);
    }
}
