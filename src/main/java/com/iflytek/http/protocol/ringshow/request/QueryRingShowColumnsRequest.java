/*
 * Requests the ring show column list with no extra parameters; the reply is parsed into
 * QueryRingShowColumnsResult.
 */
package com.iflytek.http.protocol.ringshow.request;

import com.iflytek.http.protocol.BaseRequest;

/**
 * 查询秀场栏目
 */
public class QueryRingShowColumnsRequest extends BaseRequest {
    public QueryRingShowColumnsRequest() {
        super("q_ringshow_columns", 250, QueryRingShowColumnsResult.class);
    }
}
