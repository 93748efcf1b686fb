/*
 * Requests an SMS check code for the given phone number; the reply is parsed as a plain
 * BaseResult.
 */
package com.iflytek.http.protocol.login;

import com.iflytek.http.protocol.BaseRequest;
import com.iflytek.http.protocol.BaseResult;

/**
 * 获取短信验证码
 */
public class GetCheckCodeRequest extends BaseRequest {
    public GetCheckCodeRequest(String phone) {
        super("get_checkcode", 310, BaseResult.class);
        params.addStringParam("phone", phone);
    }
}
