package com.iflytek.framework.http;

/**
 * HttpRequest的回调，在主线程调用
 */
public interface OnHttpResponseListener {
    /**
     * @param requestTask 0 得到结果，1 数据获取失败，2 超时
     */
    void onRequestResponse(BaseResult result, int requestTask);
}
