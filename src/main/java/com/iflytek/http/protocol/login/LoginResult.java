/*
 * Login reply carrying the id of the user who logged in.
 */
package com.iflytek.http.protocol.login;

import com.iflytek.http.protocol.BaseResult;

/**
 * 登录结果
 */
public class LoginResult extends BaseResult {
    public String mUserId;
}
