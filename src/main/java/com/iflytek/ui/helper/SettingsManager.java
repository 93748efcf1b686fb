/*
 * Holds in-memory reminder flags and an unread count as plain public fields on one lazily created
 * instance, and gives access to the private "settings" preferences file.
 */
package com.iflytek.ui.helper;

import android.content.Context;
import android.content.SharedPreferences;

import com.iflytek.ui.MyApplication;

/**
 * 运行中的提醒状态（新消息、新回答等）与应用设置
 */
public final class SettingsManager {

    private static SettingsManager instance;

    /**
     * This class does not save these fields anywhere, so each new process starts them at false or
     * zero.
     */
    public boolean firstStartToday;
    public boolean hasNewAnswer;
    public boolean hasNewComment;
    public boolean hasNewFans;
    public boolean hasNewLike;
    public boolean hasNewNotice;
    public boolean hasNewReply;
    public boolean hasNewSystemMsg;
    /** “我的”页有新功能提示 */
    public boolean showMineTip;
    public int unreadMsgCount;

    public static synchronized SettingsManager getInstance() {
        if (instance == null) {
            instance = new SettingsManager();
        }
        return instance;
    }

    /** 应用设置的存储 */
    public SharedPreferences getPrefs() {
        // Looked up on every call instead of being cached; the application instance must already
        // exist.
        return MyApplication.getInstance().getSharedPreferences("settings", Context.MODE_PRIVATE);
    }
}
