/*
 * Client configuration reply, plus a static check for whether a page id is usable.
 */
package com.iflytek.http.protocol.queryconfigs;

import com.iflytek.http.protocol.BaseResult;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 客户端配置：各广告位的广告来源、福利tab、首页id、彩铃客服号码等
 */
public class QueryConfigsResult extends BaseResult {
    /** 广告位id -> 广告来源 */
    public HashMap<String, AdsOnInfo> mAdsOn;
    public TabFuli mTabFuli;
    public String mFirstPageId;
    public boolean mIsClientSetOptRingAsDiy;
    public ArrayList<String> mCallerList;
    public String mCallerSep;

    /**
     * 页面id：首位是tab序号0-4，或签到页"60"
     */
    public static boolean isPageIdValid(String pageId) {
        // Accepts one or two characters starting with 0-4, such as "3" or "41", plus exactly "60";
        // "5", "60x" and null are rejected.
        return pageId != null && (pageId.matches("[0-4][0-9]?") || "60".equals(pageId));
    }

    public static class AdsOnInfo implements Serializable {
        /** 0关闭 1讯飞 3随机 4AK 9百度 */
        public String mOn;
    }

    public static class TabFuli implements Serializable {
        public String text;
        public String link;
    }
}
