/*
 * Singleton whose getUser returns whatever ConfigManager currently holds as its config info, read
 * again on every call and never cached.
 */
package com.iflytek.ui;

import com.iflytek.http.protocol.loadconfig.ConfigInfo;

/**
 * 当前用户，即ConfigManager中的登录用户
 */
public final class UserManager {

    private static final UserManager INSTANCE = new UserManager();

    public static UserManager getInstance() {
        return INSTANCE;
    }

    public ConfigInfo getUser() {
        return ConfigManager.getInstance().getConfigInfo();
    }
}
