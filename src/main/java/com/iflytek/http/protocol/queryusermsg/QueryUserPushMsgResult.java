/*
 * Types for a user message list reply, where each message is wrapped with its sender, creation
 * time and read flag.
 */
package com.iflytek.http.protocol.queryusermsg;

import com.iflytek.http.protocol.BaseResult;
import com.iflytek.http.protocol.pushmsg.BaiduPushMessage;

import java.io.Serializable;

/**
 * 用户消息列表的结果
 */
public class QueryUserPushMsgResult extends BaseResult {

    /**
     * 一条用户消息：消息内容、发送者、时间与已读状态
     */
    public static class BaiduUserPushMessageWrapper implements Serializable {
        public BaiduPushMessage mMessage;
        public Author mSendAuthor;
        public String mCreatedTime;
        /**
         * Read state as sent by the server.
         */
        public boolean mIsRead;
    }

    /**
     * Sender of a user message, with display name and picture.
     */
    public static class Author implements Serializable {
        public String mUserName;
        public String mUserPic;
    }
}
