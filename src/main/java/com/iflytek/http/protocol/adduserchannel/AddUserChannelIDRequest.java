/*
 * Builds the request that links the Baidu push user id and channel id to the current user, all
 * sent as string parameters.
 */
package com.iflytek.http.protocol.adduserchannel;

import com.iflytek.http.protocol.BaseRequest;
import com.iflytek.http.protocol.BaseResult;
import com.iflytek.ui.ConfigManager;

/**
 * 绑定百度推送的userid和channelid到当前用户
 */
public class AddUserChannelIDRequest extends BaseRequest {
    public AddUserChannelIDRequest(String baiduUserId, String channelId) {
        super("add_userchannel", 172, BaseResult.class);
        // The user id is read from ConfigManager when the request is built, not when it is sent.
        params.addStringParam("userid", ConfigManager.getInstance().getUserId());
        params.addStringParam("buserid", baiduUserId);
        params.addStringParam("channelid", channelId);
    }
}
