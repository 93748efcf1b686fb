/*
 * Ring utilities for the recommend pages. isRingSettable is static, and the singleton holds no
 * state of its own.
 */
package com.iflytek.ui.fragment.recommend;

import android.text.TextUtils;

import com.iflytek.http.protocol.queryringreslist.RingResItem;

/**
 * 推荐页的铃音工具
 */
public final class RecommendHelper {
    private static final RecommendHelper INSTANCE = new RecommendHelper();

    private RecommendHelper() {
    }

    public static RecommendHelper getInstance() {
        return INSTANCE;
    }

    /**
     * 铃音能否设为彩铃：运营商彩铃必须有运营商的铃音编号，其他铃音（如DIY）都可以设置
     */
    public static boolean isRingSettable(RingResItem item) {
        // Example: a null item is never settable. A non-carrier ring is settable with or without a
        // mobile music ID.
        return item != null && (!item.isNormalCR() || !TextUtils.isEmpty(item.mMobileMusicID));
    }
}
