/*
 * Requests recommended search keywords with no extra parameters; the reply is parsed into
 * QueryKeywordsResult.
 */
package com.iflytek.http.protocol.querykeywords;

import com.iflytek.http.protocol.BaseRequest;

/**
 * 查询搜索推荐关键字
 */
public class QueryKeywordsRequest extends BaseRequest {
    public QueryKeywordsRequest() {
        super("q_keywords", 159, QueryKeywordsResult.class);
    }
}
