/*
 * Common result fields; only retcode "0000" counts as success, and a null or missing code counts
 * as failure.
 */
package com.iflytek.http.protocol;

import java.io.Serializable;

/**
 * 协议请求结果的基类，retcode为"0000"表示成功
 */
public class BaseResult implements Serializable {
    public String retcode;
    public String retdesc;

    public String getReturnCode() {
        return retcode;
    }

    public String getReturnDesc() {
        return retdesc;
    }

    public boolean requestSuccess() {
        return "0000".equals(retcode);
    }
}
