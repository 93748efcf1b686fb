/*
 * Base class for chained ring-business tasks that each send one request. execute runs the optional
 * pre task first and runs this task's own request only after the pre task succeeds; a failure in
 * the pre task goes straight to this task's listener. The HTTP callbacks turn a null result or a
 * transport error into a network failure, and a server failure into its return code and
 * description. A success goes to the subclass's onSuccess. notifySuccess and notifyFailed both
 * close the wait dialog before they call the listener.
 */
package com.iflytek.business.task;

import android.content.Context;
import android.content.Intent;

import com.iflytek.business.contract.SetCRContract;
import com.iflytek.http.protocol.BaseRequest;
import com.iflytek.http.protocol.BaseResult;
import com.iflytek.http.protocol.HttpRequestListener;
import com.iflytek.http.protocol.ProtocolRequester;
import com.iflytek.stat.ServerInfo;
import com.iflytek.stat.StatInfo;

/**
 * 彩铃业务任务：先执行前置任务（如开通彩铃、订购），成功后再发送自己的请求，结果交给监听者
 */
public abstract class BaseTask implements HttpRequestListener {
    /** 创建后是否立即执行；否则等待重试或 2001 页面返回 */
    public boolean mExecuteNow = false;
    /** 是否还需要用户确认资费（有资费提示时在订购前询问） */
    public boolean mNeedConfirm = true;
    protected Context mContext;
    protected SetCRContract.BizPresentable mBizPresentable;
    /** 本任务之前要先完成的任务 */
    protected BaseTask mPreTask;
    protected String mTip;
    protected TaskExecuteListener mListener;
    protected StatInfo mAnalyseParam;

    protected BaseTask(Context context, SetCRContract.BizPresentable bizPresentable, BaseTask preTask, String tip) {
        mContext = context;
        mBizPresentable = bizPresentable;
        mPreTask = preTask;
        mTip = tip;
    }

    public void setListener(TaskExecuteListener listener) {
        mListener = listener;
    }

    public void setAnalyseParam(StatInfo param) {
        mAnalyseParam = param;
    }

    public void execute() {
        if (mPreTask == null) {
            run();
            return;
        }
        // This replaces any listener set on the pre task earlier. The ring ID and tips it reports
        // on success are dropped; only the fact of success starts run.
        mPreTask.setListener(new TaskExecuteListener() {
            @Override
            public void onExecuteSuccess(String ringID, String mainTip, String subTip, String orderServq) {
                run();
            }

            @Override
            public void onExecuteFailed(String errorCode, String errorDesc, boolean networkError, String orderServq) {
                notifyFailed(errorCode, errorDesc, networkError, orderServq);
            }
        });
        mPreTask.execute();
    }

    /** 从支付等页面返回（2001）后继续执行 */
    public void onActivityResult(int requestCode, Intent data) {
        // requestCode and data are ignored, and the whole chain runs again from the start, pre
        // task included.
        execute();
    }

    /** 发送本任务的请求 */
    protected abstract void run();

    /** 请求成功时的回调内容 */
    protected abstract void onSuccess(BaseResult result);

    protected final void send(BaseRequest request) {
        // The wait dialog opens before the request is sent, and the notify methods close it.
        mBizPresentable.showWaitDialog();
        ProtocolRequester.request(request, this, request.getRequestTag());
    }

    @Override
    public void onHttpRequestCompleted(BaseResult result, int requestType, ServerInfo info) {
        // A null result counts as a network error with no code or description.
        if (result == null) {
            notifyFailed(null, null, true, null);
        } else if (result.requestSuccess()) {
            onSuccess(result);
        } else {
            notifyFailed(result.getReturnCode(), result.getReturnDesc(), false, null);
        }
    }

    @Override
    public void onHttpRequestError(int errorType, int requestType, String errorMessage, ServerInfo info) {
        notifyFailed(null, errorMessage, true, null);
    }

    protected final void notifySuccess(String ringID, String mainTip, String subTip, String orderServq) {
        mBizPresentable.dismissWaitDialog();
        // With no listener, the outcome is dropped once the dialog is closed.
        if (mListener != null) {
            mListener.onExecuteSuccess(ringID, mainTip, subTip, orderServq);
        }
    }

    protected final void notifyFailed(String code, String desc, boolean networkError, String orderServq) {
        mBizPresentable.dismissWaitDialog();
        if (mListener != null) {
            mListener.onExecuteFailed(code, desc, networkError, orderServq);
        }
    }
}
