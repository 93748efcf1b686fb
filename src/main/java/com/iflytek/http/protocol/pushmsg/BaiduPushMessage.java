/*
 * Push message model, where the type strings decide how the message is treated and MetaData
 * carries what to open.
 */
package com.iflytek.http.protocol.pushmsg;

import java.io.Serializable;

/**
 * 推送消息。mMsgType为"1"是通知，"2"是系统用户消息；mMsgSubType决定打开的页面
 */
public class BaiduPushMessage implements Serializable {
    public String mID;
    public String mTitle;
    public String mDescription;
    public String mMsgType;
    public String mMsgSubType;
    /** 消息来源的请求地址 */
    public String mBurl;
    public String mUserID;
    public MetaData mMetaData;

    public String getDescription() {
        return mDescription;
    }

    public boolean isNotification() {
        // Uses "1".equals so a null type gives false instead of throwing; a message with any other
        // type is neither a notification nor a system user message.
        return "1".equals(mMsgType);
    }

    public boolean isSystemUserMessage() {
        return "2".equals(mMsgType);
    }

    /**
     * 消息携带的目标数据
     */
    public static class MetaData implements Serializable {
        /**
         * Target fields are all optional strings; which ones are filled depends on the message
         * subtype.
         */
        public String mID;
        public String mUrl;
        public String mTxt;
        /** 好友id及昵称 */
        public String mFID;
        public String mFN;
        /** 打开方式："0"内置网页，"1"外部打开 */
        public String bt;
    }
}
