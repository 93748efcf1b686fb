/*
 * Process-wide holder of the logged-in user's ConfigInfo, loaded from the permanent cache on first
 * use and replaced and saved again on login. configInfo is set to a non-null value in both places,
 * so getConfigInfo callers get an empty info before login.
 */
package com.iflytek.ui;

import com.iflytek.business.model.MemberManager;
import com.iflytek.cache.CacheForEverHelper;
import com.iflytek.http.protocol.loadconfig.ConfigInfo;

/**
 * 登录用户的信息（用户id与号码），保存在永久缓存中，跨启动保持登录
 */
public final class ConfigManager {

    private static final String KEY = "key_config_info";

    private static ConfigManager instance;

    private ConfigInfo configInfo;
    /** 登录的号码 */
    public String phoneNumber;

    private ConfigManager() {
        configInfo = (ConfigInfo) CacheForEverHelper.getObject(KEY);
        if (configInfo == null) {
            configInfo = new ConfigInfo();
        }
        // phoneNumber mirrors the loaded caller, and login keeps the two in step.
        phoneNumber = configInfo.getCaller();
    }

    public static synchronized ConfigManager getInstance() {
        if (instance == null) {
            instance = new ConfigManager();
        }
        return instance;
    }

    /** 当前用户信息，未登录时也不为null */
    public ConfigInfo getConfigInfo() {
        return configInfo;
    }

    public String getUserId() {
        return configInfo.getUserId();
    }

    /** 登录成功后记下用户 */
    public synchronized void login(String userId, String phone) {
        ConfigInfo info = new ConfigInfo();
        info.matrixUser = new ConfigInfo.MatrixUser();
        info.matrixUser.userid = userId;
        info.caller = phone;
        configInfo = info;
        phoneNumber = phone;
        // Saved before the member refresh so the cached user already matches the new login.
        CacheForEverHelper.saveObject(KEY, info, -1);
        MemberManager.getInstance().refresh(MyApplication.getInstance());
    }
}
