/*
 * Handles Baidu push registration results: on success it caches the user and channel ids, records
 * bind step 1 and calls KuRingManagerService.bindPushUser, which then finds both and submits them
 * to the server.
 */
package com.iflytek.push;

import android.content.Context;

import com.baidu.android.pushservice.PushMessageReceiver;
import com.iflytek.cache.CacheForEverHelper;
import com.iflytek.ui.KuRingManagerService;
import com.iflytek.utility.Logger;

/**
 * 百度推送的接收者：注册成功后缓存推送的用户id和通道id，并向服务器绑定推送通道
 */
public class MyPushMessageReceiver extends PushMessageReceiver {

    /** 收到新消息 */
    public static final String ACTION_NEW_MESSAGE = "com.iflytek.ringdiyclient.action.new_message";

    /** 消息已读 */
    public static final String ACTION_MESSAGE_READ = "com.iflytek.ringdiyclient.action.message_read";

    @Override
    public void onBind(Context context, int errorCode, String appid, String userId,
            String channelId, String requestId) {
        Logger.log("push", "onBind errorCode=" + errorCode + " userId=" + userId + " channelId=" + channelId);
        // A non-zero error code leaves nothing cached and the bind step unchanged.
        if (errorCode != 0) {
            return;
        }
        BaiduUserInfo info = new BaiduUserInfo();
        info.mBaiduUserID = userId;
        info.mBaiduChannelID = channelId;
        CacheForEverHelper.saveBaiduUserInfo(info);
        // Step 1 must be saved before bindPushUser, whose isRegistered check would otherwise start
        // push registration again instead of submitting.
        PushSettings.saveBindStep(context, 1);
        KuRingManagerService.bindPushUser(context);
    }
}
