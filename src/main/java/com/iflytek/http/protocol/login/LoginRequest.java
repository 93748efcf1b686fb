/*
 * Logs in with phone, picture code and SMS code, all sent as string parameters; the reply is
 * parsed into LoginResult.
 */
package com.iflytek.http.protocol.login;

import com.iflytek.http.protocol.BaseRequest;

/**
 * 手机号加图片验证码、短信验证码登录
 */
public class LoginRequest extends BaseRequest {
    public LoginRequest(String phone, String picCode, String checkCode) {
        super("login", 312, LoginResult.class);
        params.addStringParam("phone", phone);
        params.addStringParam("piccode", picCode);
        params.addStringParam("checkcode", checkCode);
    }
}
