/*
 * Keeps request parameters in insertion order; adding an existing key again replaces its value but
 * keeps its first position.
 */
package com.iflytek.bli;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 协议请求参数，按添加顺序保存
 */
public class ProtocolParams {
    public final Map<String, String> map = new LinkedHashMap<String, String>();

    public void addStringParam(String key, String value) {
        map.put(key, value);
    }
}
