/*
 * Queries the operator switches for a phone number; the nested Result exposes the parsed OptNodeV5
 * as its opt field.
 */
package com.iflytek.http.protocol.q_opinfo;

import com.iflytek.http.protocol.BaseRequest;
import com.iflytek.http.protocol.BaseResult;

/**
 * 查询手机号所属运营商的业务开关
 */
public class QueryOptInfoRequest extends BaseRequest {
    public QueryOptInfoRequest(String phone) {
        super("q_opinfo", 301, Result.class);
        params.addStringParam("phone", phone);
    }

    /**
     * Nested result type passed to the base constructor for parsing.
     */
    public static class Result extends BaseResult {
        public OptNodeV5 opt;
    }
}
