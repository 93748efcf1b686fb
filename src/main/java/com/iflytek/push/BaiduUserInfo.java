/*
 * Serializable holder of the push user id and channel id, cached by the push receiver.
 */
package com.iflytek.push;

import java.io.Serializable;

/**
 * 百度推送绑定成功后得到的用户标识，缓存后用于向服务器绑定推送通道
 */
public class BaiduUserInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    public String mBaiduUserID;

    public String mBaiduChannelID;
}
