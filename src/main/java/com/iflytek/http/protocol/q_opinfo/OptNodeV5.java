/*
 * Per-operator switches and fees for the ring and DIY services, with fallback fees when the server
 * sends none.
 */
package com.iflytek.http.protocol.q_opinfo;

import com.iflytek.utility.StringUtil;

import java.io.Serializable;

/**
 * 运营商(省份)对彩铃/炫铃业务的开关与资费。开关："0"不支持 "1"可开通 "2"需计费开通 "4"需订购
 */
public class OptNodeV5 implements Serializable {
    public int mOptType;
    public String mOptName;
    public String mProvince;
    public String mRingOn;
    public String mDiyOn;
    public String mRingFee;
    public String mDiyFee;
    public String mOrderDiyConfirm;

    /**
     * 彩铃功能费，未配置时为"5"
     */
    public String getRingFee() {
        // A null or empty mRingFee falls back to "5"; a configured "10" is returned unchanged.
        return StringUtil.isEmpty(mRingFee) ? "5" : mRingFee;
    }

    /**
     * 炫铃资费，未配置时计费类型"8"为"6"，其余为"5"
     */
    public String getDiyFee(String chargeType) {
        if (StringUtil.isNotEmpty(mDiyFee)) {
            return mDiyFee;
        }
        // Reached only when mDiyFee is empty: charge type "8" gives "6", anything else, including
        // null, gives "5".
        return "8".equals(chargeType) ? "6" : "5";
    }
}
