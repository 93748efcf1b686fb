/*
 * Orders a monthly ring package and sets the ring in one call.
 */
package com.iflytek.http.protocol.ordersetring;

import com.alibaba.fastjson.JSON;
import com.iflytek.http.protocol.BaseRequest;
import com.iflytek.http.protocol.BaseResult;

/**
 * 彩铃包月订购并设置（计费订单）
 */
public class OrderAndSetRingRequest extends BaseRequest {
    private final OrderAndSetRingParams mParams;

    public OrderAndSetRingRequest(OrderAndSetRingParams params) {
        super("order_set_ring", 303, BaseResult.class);
        mParams = params;
    }

    /**
     * Replaces the body with the whole params object as JSON, so anything put into the inherited
     * params is not part of this body.
     */
    @Override
    public String getBody() {
        return JSON.toJSONString(mParams);
    }
}
