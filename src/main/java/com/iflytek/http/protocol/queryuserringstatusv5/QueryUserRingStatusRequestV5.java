/*
 * Queries the ring and DIY service status for a phone number; the reply is parsed into
 * QueryUserRingStatusResultV5.
 */
package com.iflytek.http.protocol.queryuserringstatusv5;

import com.iflytek.http.protocol.BaseRequest;

/**
 * 查询手机号的彩铃与炫铃业务状态
 */
public class QueryUserRingStatusRequestV5 extends BaseRequest {
    public QueryUserRingStatusRequestV5(String phone) {
        super("q_user_ring_status", 300, QueryUserRingStatusResultV5.class);
        params.addStringParam("phone", phone);
    }
}
