/*
 * Adds to the protocol result a reference to the HttpRequest that produced it; the field is
 * transient and excluded from fastjson in both directions, so it never appears in JSON.
 */
package com.iflytek.framework.http;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * HttpRequest的结果基类，与协议结果共用retcode、retdesc
 */
public class BaseResult extends com.iflytek.http.protocol.BaseResult {
    private transient HttpRequest mHttpRequest;

    public boolean requestSuc() {
        return requestSuccess();
    }

    /**
     * 产生该结果的请求
     */
    @JSONField(serialize = false, deserialize = false)
    public HttpRequest getHttpRequest() {
        return mHttpRequest;
    }

    @JSONField(serialize = false, deserialize = false)
    public void setHttpRequest(HttpRequest request) {
        mHttpRequest = request;
    }
}
