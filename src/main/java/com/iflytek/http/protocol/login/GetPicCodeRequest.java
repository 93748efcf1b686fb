/*
 * Requests a picture check code for a phone number; the image arrives in PicCodeResult.
 */
package com.iflytek.http.protocol.login;

import com.iflytek.http.protocol.BaseRequest;

/**
 * 获取图片验证码
 */
public class GetPicCodeRequest extends BaseRequest {
    public GetPicCodeRequest(String phone) {
        super("get_piccode", 311, PicCodeResult.class);
        params.addStringParam("phone", phone);
    }
}
