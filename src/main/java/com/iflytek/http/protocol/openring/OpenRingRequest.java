/*
 * Asks the server to open the ring-back tone service for a phone number; the reply is a plain
 * BaseResult.
 */
package com.iflytek.http.protocol.openring;

import com.iflytek.http.protocol.BaseRequest;
import com.iflytek.http.protocol.BaseResult;

/**
 * 开通彩铃业务
 */
public class OpenRingRequest extends BaseRequest {
    public OpenRingRequest(String phone) {
        super("open_ring", 304, BaseResult.class);
        params.addStringParam("phone", phone);
    }
}
