/*
 * Requests search hot words with no extra parameters; the reply is parsed into SearchTipResult.
 */
package com.iflytek.http.protocol.querysearchtips;

import com.iflytek.http.protocol.BaseRequest;

/**
 * 查询搜索热词
 */
public class QuerySearchTipsRequest extends BaseRequest {
    public QuerySearchTipsRequest() {
        super("q_searchtips", 228, SearchTipResult.class);
    }
}
