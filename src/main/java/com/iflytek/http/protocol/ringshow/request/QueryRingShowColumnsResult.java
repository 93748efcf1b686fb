/*
 * Reply holding the ring show columns as a list of RingShowColumn.
 */
package com.iflytek.http.protocol.ringshow.request;

import com.iflytek.http.protocol.BaseResult;

import java.util.ArrayList;

/**
 * 秀场栏目列表
 */
public class QueryRingShowColumnsResult extends BaseResult {
    public ArrayList<RingShowColumn> mList;
}
