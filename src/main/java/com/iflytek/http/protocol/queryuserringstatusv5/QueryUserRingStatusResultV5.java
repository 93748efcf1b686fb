/*
 * Ring and DIY service status for a phone, with checks on the status strings.
 */
package com.iflytek.http.protocol.queryuserringstatusv5;

import com.iflytek.http.protocol.BaseResult;

/**
 * 用户的彩铃与炫铃(DIY)业务状态，状态"1"为已开通
 */
public class QueryUserRingStatusResultV5 extends BaseResult {
    public String mRingStatus;
    public String mDiyRingStatus;
    /** 炫铃计费类型，例如"1"、"4"、"8" */
    public String mChargeType;
    public String mChargeCode;
    public String mChargeID;
    /** 彩铃包月用户为"1" */
    public String mCRPayMonthly;

    public boolean hasOpenRing() {
        // Only the exact string "1" counts; null, "0" or " 1" give false, and the same rule holds
        // for the other two checks.
        return "1".equals(mRingStatus);
    }

    public boolean hasOpenDiy() {
        return "1".equals(mDiyRingStatus);
    }

    public boolean isCRPayMonthlyUser() {
        return "1".equals(mCRPayMonthly);
    }
}
