/*
 * Request URL and cost in ms; toString joins them as url|costTime, e.g. "a|120".
 */
package com.iflytek.stat;

/**
 * 一次服务端请求的信息，随请求结果交给统计
 */
public class ServerInfo {

    /** 请求地址 */
    public String url;
    /** 请求耗时，毫秒 */
    public long costTime;

    @Override
    public String toString() {
        return url + "|" + costTime;
    }
}
