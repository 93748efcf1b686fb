/*
 * Delivers either a parsed result or an error type and message, each with the request type and
 * server info.
 */
package com.iflytek.http.protocol;

import com.iflytek.stat.ServerInfo;

/**
 * 协议请求回调，在主线程调用
 */
public interface HttpRequestListener {
    void onHttpRequestCompleted(BaseResult result, int requestType, ServerInfo serverInfo);

    void onHttpRequestError(int errorType, int requestType, String errorMessage, ServerInfo serverInfo);
}
