/*
 * Requests a page of ranking lists; the constructor sets page 1 with size 20, and the setters
 * override these.
 */
package com.iflytek.http.protocol.rank;

import com.iflytek.http.protocol.BaseRequest;

/**
 * 分页查询排行榜列表，页号从1开始
 */
public class RankTopRequest extends BaseRequest {
    public RankTopRequest() {
        super("q_ranktop", 240, RankTopResult.class);
        params.addStringParam("pageindex", "1");
        params.addStringParam("pagesize", "20");
    }

    public void setPageSize(String pageSize) {
        params.addStringParam("pagesize", pageSize);
    }

    public void setPageIndex(int pageIndex) {
        params.addStringParam("pageindex", String.valueOf(pageIndex));
    }

    /**
     * pageid is not set by default; pass the previous RankTopResult's page id when loading more.
     */
    public void setPageId(String pageId) {
        params.addStringParam("pageid", pageId);
    }
}
