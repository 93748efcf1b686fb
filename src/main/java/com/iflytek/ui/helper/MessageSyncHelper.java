/*
 * Runs an unread-message count query for the logged-in user in a Runnable held in the task field.
 * context must be set before the task runs, or the task does nothing. On success the total unread
 * count goes into SettingsManager and the cache, and the new-message broadcast is sent only when
 * that total is above zero.
 */
package com.iflytek.ui.helper;

import android.content.Context;
import android.content.Intent;

import com.iflytek.cache.CacheForEverHelper;
import com.iflytek.http.protocol.BaseResult;
import com.iflytek.http.protocol.ProtocolRequester;
import com.iflytek.http.protocol.loadconfig.ConfigInfo;
import com.iflytek.http.protocol.queryusermsg.Q_unread_msgtype_count_Request;
import com.iflytek.http.protocol.queryusermsg.Q_unread_msgtype_count_Result;
import com.iflytek.push.MyPushMessageReceiver;
import com.iflytek.ui.ConfigManager;

/**
 * 消息同步：在后台线程查询登录用户的未读消息数，保存到设置与缓存；有未读消息时广播新消息
 */
public class MessageSyncHelper {

    public Context context;

    public final Runnable task = new Runnable() {
        @Override
        public void run() {
            ConfigInfo configInfo = ConfigManager.getInstance().getConfigInfo();
            // Returns quietly when there is no context, no config or no logged-in user, so nothing
            // is queried or saved for an anonymous session.
            if (context == null || configInfo == null || !configInfo.isLogin()) {
                return;
            }
            String userId = configInfo.getUserId();
            // The empty result object is created only to supply the full list of message types for
            // the query.
            Q_unread_msgtype_count_Result empty = new Q_unread_msgtype_count_Result();
            try {
                // execute returns the reply directly, so the whole query, save and broadcast
                // happen within run() on whatever thread runs the task.
                BaseResult result = ProtocolRequester.execute(new Q_unread_msgtype_count_Request(userId, empty.getAllTypeList()));
                if (result != null && result.requestSuccess()) {
                    // The cast relies on a successful reply to this request being a
                    // Q_unread_msgtype_count_Result.
                    Q_unread_msgtype_count_Result countResult = (Q_unread_msgtype_count_Result) result;
                    SettingsManager.getInstance().unreadMsgCount = countResult.getAllTypeUnReadCount();
                    CacheForEverHelper.saveUnreadMsgCount(countResult, userId);
                    if (countResult.getAllTypeUnReadCount() > 0) {
                        context.sendBroadcast(new Intent(MyPushMessageReceiver.ACTION_NEW_MESSAGE));
                    }
                }
            } catch (Exception e) {
                // 网络错误时保留原有状态，下次启动再同步
            }
        }
    };
}
