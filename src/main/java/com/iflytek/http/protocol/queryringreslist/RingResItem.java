/*
 * A ring resource from a list reply, with a helper that maps the SIM's operator code to a card
 * type.
 */
package com.iflytek.http.protocol.queryringreslist;

import com.iflytek.bli.SimInfoProvider;

import java.io.Serializable;

/**
 * 铃声资源
 */
public class RingResItem implements Serializable {
    public String mId;
    public String mTitle;
    public String mSinger;
    /** 资源类型，"1"为运营商彩铃 */
    public String mType;
    /** 运营商的彩铃编号 */
    public String mMobileMusicID;
    /** 试听地址 */
    public String mListenUrl;

    public String getId() {
        return mId;
    }

    public String getTitle() {
        return mTitle;
    }

    public boolean isNormalCR() {
        // An item without a type is not counted as an operator ring.
        return "1".equals(mType);
    }

    /**
     * 按SIM卡运营商取卡类型：1移动 2联通 3电信 0未知
     */
    public static int getSimType(SimInfoProvider.SimInfo simInfo) {
        // A null SimInfo and a null operator both end up returning 0.
        String op = simInfo != null ? simInfo.operator : null;
        if (op == null) {
            return 0;
        }
        // Matches the whole operator code string: "46001" gives 2, "46011" gives 3, and any
        // unlisted code such as "46020" gives 0.
        switch (op) {
            case "46000":
            case "46002":
            case "46004":
            case "46007":
            case "46008":
                return 1;
            case "46001":
            case "46006":
            case "46009":
                return 2;
            case "46003":
            case "46005":
            case "46011":
                return 3;
            default:
                return 0;
        }
    }
}
