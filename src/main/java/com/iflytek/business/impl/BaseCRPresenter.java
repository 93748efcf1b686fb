/*
 * Shared state and helpers for ring-setting presenters. It stores the ring, order type, operator
 * option, fee, phone number and stats info. It registers itself with its presentable when built,
 * and it turns its state into tip text, stat events and toasts. Subclasses supply the flow methods
 * of the Presenter interface.
 */
package com.iflytek.business.impl;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.widget.Toast;

import com.iflytek.business.contract.SetCRContract;
import com.iflytek.http.protocol.q_opinfo.OptNodeV5;
import com.iflytek.http.protocol.queryringreslist.RingResItem;
import com.iflytek.ringdiyclient.R;
import com.iflytek.stat.StatInfo;
import com.iflytek.ui.helper.StatHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * 彩铃设置业务处理的基类：保存订购信息，提供提示语和统计
 */
public abstract class BaseCRPresenter<T extends SetCRContract.BizPresentable> implements SetCRContract.Presenter {

    /** 设置结果回调，参数为设置成功的铃音ID，失败时为null */
    public interface ResultListener {
        void execute(String ringId);
    }

    protected Context mContext;
    protected Fragment mFragment;
    protected T mBizPresentable;
    /** 要设置的铃音 */
    public RingResItem mRingItem;
    /** 订购类型：1 设置彩铃，2 开通VIP，3 订购炫铃 */
    public int mOrderType = 1;
    /** 运营商业务信息 */
    public OptNodeV5 mOptNode;
    /** 操作名称，用于提示，如"设为彩铃" */
    public String mOptType;
    /** 操作资费 */
    public String mOptFee;
    public String mPhoneNumber;
    public ResultListener mListener;
    public StatInfo mAnalyseParam;
    /** 订购的计费位：1 彩铃功能，2 炫铃包月(8)，4 炫铃包月(1) */
    protected int mChargeType;
    /** 设置成功的铃音ID */
    protected String mSetRingId;

    /**
     * setPresenter is called at once, so the presentable can reach the context and ring before any
     * dialog appears; bizPresentable must not be null.
     */
    public BaseCRPresenter(Context context, Fragment fragment, T bizPresentable) {
        mContext = context;
        mFragment = fragment;
        mBizPresentable = bizPresentable;
        bizPresentable.setPresenter(this);
    }

    @Override
    public Context getContext() {
        // A context given at construction wins; otherwise the fragment's activity is used, which
        // is null while the fragment is detached.
        if (mContext == null && mFragment != null) {
            return mFragment.getActivity();
        }
        return mContext;
    }

    @Override
    public StatInfo getAnalyseParam() {
        return mAnalyseParam;
    }

    @Override
    public RingResItem getRingItem() {
        return mRingItem;
    }

    @Override
    public String getPhoneNumber() {
        return mPhoneNumber;
    }

    /**
     * 设置成功后的提示语
     *
     * @param isDiy        是否是炫铃
     * @param showOpenTip  是否提示业务已开通
     * @param showEffectTip 是否提示生效时间
     */
    protected String getSetRingTip(boolean isDiy, boolean showOpenTip, boolean showEffectTip) {
        Context context = getContext();
        // The diy name is used when isDiy is set or the option node's type is 2. Example:
        // showOpenTip true and showEffectTip false give the opened text followed by the done text,
        // both with that name.
        String name = isDiy || (mOptNode != null && mOptNode.mOptType == 2) ? "炫铃" : "彩铃";
        StringBuilder tip = new StringBuilder();
        if (showOpenTip) {
            tip.append(context.getString(R.string.set_ring_tip_opened, name));
        }
        tip.append(context.getString(showEffectTip ? R.string.set_ring_tip_effect : R.string.set_ring_tip_done, name));
        return tip.toString();
    }

    /** 上报订购/设置结果 */
    protected void reportStat(String evtType, String result, String orderServq, String reason) {
        StatInfo info = getAnalyseParam();
        // A null orderServq becomes an empty string, but result and reason are stored as given;
        // missing stats info or option name are sent as empty strings.
        Map<String, String> ext = new HashMap<String, String>();
        ext.put("result", result);
        ext.put("orderservq", orderServq == null ? "" : orderServq);
        ext.put("reason", reason);
        StatHelper.getInstance().onEvent(info == null ? "" : info.loc, "", "", "", mOptType == null ? "" : mOptType,
                "", evtType, 0, ext);
    }

    /** 设置成功的提示 */
    protected void showSplashTip(String mainTip, String subTip) {
        // Example: mainTip A with subTip B shows A and B on two lines; an empty subTip shows A
        // alone.
        String text = TextUtils.isEmpty(subTip) ? mainTip : mainTip + "\n" + subTip;
        Toast.makeText(getContext(), text, Toast.LENGTH_LONG).show();
    }
}
