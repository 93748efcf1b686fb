/*
 * Holds the current user's config and derives the login and caller state from it.
 */
package com.iflytek.http.protocol.loadconfig;

import com.iflytek.utility.StringUtil;

import java.io.Serializable;

/**
 * 当前用户的配置：登录的用户及其彩铃号码
 */
public class ConfigInfo implements Serializable {
    /** 登录的用户，未登录时为null */
    public MatrixUser matrixUser;
    /** 开通来电秀/彩铃的手机号码，没有时为null */
    public String caller;

    public String getUserId() {
        // Returns null when no user is set, so isLogin is false rather than throwing.
        return matrixUser != null ? matrixUser.userid : null;
    }

    public boolean isLogin() {
        // Logged in means a non-empty user id, so a MatrixUser whose userid is empty still counts
        // as logged out.
        return StringUtil.isNotEmpty(getUserId());
    }

    public boolean hasCaller() {
        return StringUtil.isNotEmpty(caller);
    }

    public String getCaller() {
        return caller;
    }

    public static class MatrixUser implements Serializable {
        public String userid;
    }
}
