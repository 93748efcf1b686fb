/*
 * Holds what a protocol request needs: the action name, a request type echoed back to callbacks,
 * and a ProtocolParams map that getBody serialises to JSON. parse turns a response into the
 * configured result class.
 */
package com.iflytek.http.protocol;

import com.alibaba.fastjson.JSON;
import com.iflytek.bli.ProtocolParams;

/**
 * 协议请求：以JSON请求体POST到 基础地址 + 接口名，应答JSON解析为结果类
 */
public class BaseRequest {
    /** 接口名 */
    protected final String mAction;
    /** 请求类型，回调时原样带回 */
    protected int mRequestType;
    private final Class<? extends BaseResult> mResultClass;
    public ProtocolParams params = new ProtocolParams();

    public BaseRequest(String action, int requestType, Class<? extends BaseResult> resultClass) {
        mAction = action;
        mRequestType = requestType;
        mResultClass = resultClass;
    }

    public String getRequestTag() {
        return mAction;
    }

    public int getRequestType() {
        return mRequestType;
    }

    public void setRequestType(int requestType) {
        mRequestType = requestType;
    }

    public void setRequestId(int requestId) {
        // Writes the same field as setRequestType; request id and request type are one value.
        mRequestType = requestId;
    }

    public void setModule(String module) {
        params.addStringParam("module", module);
    }

    public String getBody() {
        // A null params serialises to the JSON literal null instead of throwing.
        return JSON.toJSONString(params != null ? params.map : null);
    }

    public BaseResult parse(String json) {
        return JSON.parseObject(json, mResultClass);
    }
}
