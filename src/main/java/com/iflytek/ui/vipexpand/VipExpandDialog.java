/*
 * Runs the membership-opening flow for a reward click, which can come directly or from login
 * success. onRewardClick builds a fresh ColorRingSetPresenter for the current phone and source
 * loc, stores it in resultHandler and starts an operator-info query. onHttpRequestCompleted then
 * chains to the user ring-status query and hands both answers to the presenter's
 * checkUserBizStatus. A failed, null or unexpected result, or a network error, goes to the
 * presenter's onExecuteFailed. mOptNode carries the first answer into the second step and is reset
 * on each click.
 */
package com.iflytek.ui.vipexpand;

import android.content.Context;

import com.iflytek.business.impl.ColorRingSetPresenter;
import com.iflytek.business.model.MemberManager;
import com.iflytek.business.impl.CrDialogPresenter;
import com.iflytek.http.protocol.BaseResult;
import com.iflytek.http.protocol.HttpRequestListener;
import com.iflytek.http.protocol.ProtocolRequester;
import com.iflytek.http.protocol.q_opinfo.OptNodeV5;
import com.iflytek.http.protocol.q_opinfo.QueryOptInfoRequest;
import com.iflytek.http.protocol.queryuserringstatusv5.QueryUserRingStatusResultV5;
import com.iflytek.http.protocol.queryuserringstatusv5.QueryUserRingStatusRequestV5;
import com.iflytek.stat.ServerInfo;
import com.iflytek.stat.StatInfo;
import com.iflytek.ui.ConfigManager;
import com.iflytek.ui.login.contract.LoginContract;

/**
 * 首页开通会员弹屏的控制：记录来源；登录成功或点击"立即领取"后按用户的业务状态走开通VIP流程，
 * 该流程的页面返回结果（2001）交给 resultHandler
 */
public final class VipExpandDialog implements VipExpandDialog2.OnRewardClickListener, HttpRequestListener {
    /**
     * Used to build the presenter on each click.
     */
    public final Context context;
    /** 弹屏来源 */
    public String loc;
    /** 开通VIP流程 */
    public ColorRingSetPresenter resultHandler;
    /** 登录成功后领取 */
    public final LoginContract.LoginCallback loginCallback = new LoginContract.LoginCallback() {
        @Override
        public void onLoginSuccess(String phone) {
            // The flow reads the phone from ConfigManager, not from this argument.
            onRewardClick();
        }
    };
    /**
     * Operator info from the first query; the status branch acts only when it is set.
     */
    private OptNodeV5 mOptNode;

    public VipExpandDialog(Context context) {
        this.context = context;
    }

    /** 先查运营商业务信息，再查用户的彩铃、炫铃状态，然后交给开通VIP流程 */
    @Override
    public void onRewardClick() {
        String phone = ConfigManager.getInstance().phoneNumber;
        ColorRingSetPresenter presenter = new ColorRingSetPresenter(context, null, new CrDialogPresenter(), true);
        presenter.mOrderType = 2;
        presenter.mPhoneNumber = phone;
        presenter.mOptType = "开通会员";
        presenter.mAnalyseParam = new StatInfo(loc, "", "", "", "", "", 0);
        // Replaced on every click, so replies to an earlier click's queries reach the newest
        // presenter.
        resultHandler = presenter;
        // Cleared so that a status reply arriving before this click's operator info fails instead
        // of pairing with old info.
        mOptNode = null;
        QueryOptInfoRequest request = new QueryOptInfoRequest(phone);
        ProtocolRequester.request(request, this, request.getRequestTag());
    }

    @Override
    public void onHttpRequestCompleted(BaseResult result, int requestType, ServerInfo serverInfo) {
        // Step one succeeded: keep the operator info on both this object and the presenter, then
        // ask for the ring status of the same phone.
        if (result instanceof QueryOptInfoRequest.Result && result.requestSuccess()) {
            mOptNode = ((QueryOptInfoRequest.Result) result).opt;
            resultHandler.mOptNode = mOptNode;
            QueryUserRingStatusRequestV5 request = new QueryUserRingStatusRequestV5(resultHandler.mPhoneNumber);
            ProtocolRequester.request(request, this, request.getRequestTag());
        } else if (result instanceof QueryUserRingStatusResultV5 && result.requestSuccess() && mOptNode != null) {
            // Step two, accepted only after step one: cache the status in MemberManager for the
            // phone, then let the presenter pick the flow from both answers.
            QueryUserRingStatusResultV5 status = (QueryUserRingStatusResultV5) result;
            MemberManager.getInstance().setUserRingStatus(resultHandler.mPhoneNumber, status);
            resultHandler.checkUserBizStatus(mOptNode, status, false);
        } else {
            // Covers failure of either step, a null result, and a status reply without operator
            // info; the third argument is true only when result is null.
            resultHandler.onExecuteFailed(result == null ? null : result.getReturnCode(),
                    result == null ? null : result.getReturnDesc(), result == null, null);
        }
    }

    @Override
    public void onHttpRequestError(int errorType, int requestType, String errorMessage, ServerInfo serverInfo) {
        // Network errors fail with no return code and with the same true flag as a null result.
        resultHandler.onExecuteFailed(null, errorMessage, true, null);
    }
}
