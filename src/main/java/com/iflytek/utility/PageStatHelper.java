/*
 * Reports page statistics as single onEvent calls on the StatHelper singleton, whose seventh
 * argument names the kind: page_event, load_failed, load_more_failed or refresh_failed. The
 * failure reports put the page name in the first and third positions.
 */
package com.iflytek.utility;

import android.content.Context;

import com.iflytek.ui.helper.StatHelper;

/**
 * 页面统计：页面事件与页面数据加载失败
 */
public final class PageStatHelper {

    public static void onEvent(Context context, String eventId) {
        // Only the event id is filled in; the page fields stay empty.
        StatHelper.getInstance().onEvent("", "", "", "", eventId, "", "page_event", 0, null);
    }

    public static void onLoadFailed(Context context, String page) {
        StatHelper.getInstance().onEvent(page, "", page, "", "", "", "load_failed", 0, null);
    }

    public static void onLoadMoreFailed(Context context, String page) {
        StatHelper.getInstance().onEvent(page, "", page, "", "", "", "load_more_failed", 0, null);
    }

    public static void onRefreshFailed(Context context, String page) {
        StatHelper.getInstance().onEvent(page, "", page, "", "", "", "refresh_failed", 0, null);
    }
}
