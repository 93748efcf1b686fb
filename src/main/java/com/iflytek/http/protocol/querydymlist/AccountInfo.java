/*
 * User account reference holding only an id and a nickname.
 */
package com.iflytek.http.protocol.querydymlist;

import java.io.Serializable;

/**
 * 用户账号信息
 */
public class AccountInfo implements Serializable {
    public String mId;
    public String mNickName;
}
