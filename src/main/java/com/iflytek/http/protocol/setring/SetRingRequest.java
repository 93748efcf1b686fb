/*
 * Sets a ring for a phone number, sending the phone, ring id and ring number as string parameters;
 * the reply is a plain BaseResult.
 */
package com.iflytek.http.protocol.setring;

import com.iflytek.http.protocol.BaseRequest;
import com.iflytek.http.protocol.BaseResult;

/**
 * 设置彩铃；铃音库已满时返回"6001"
 */
public class SetRingRequest extends BaseRequest {
    public SetRingRequest(String phone, String ringId, String crNo) {
        super("set_ring", 302, BaseResult.class);
        params.addStringParam("phone", phone);
        params.addStringParam("ringid", ringId);
        params.addStringParam("crno", crNo);
    }
}
