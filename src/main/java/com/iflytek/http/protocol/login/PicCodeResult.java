/*
 * Picture check code reply whose image field holds the decoded image bytes.
 */
package com.iflytek.http.protocol.login;

import com.iflytek.http.protocol.BaseResult;

/**
 * 图片验证码，image为PNG数据（JSON中为base64）
 */
public class PicCodeResult extends BaseResult {
    public byte[] image;

    public byte[] getImage() {
        return image;
    }
}
