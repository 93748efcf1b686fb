/*
 * Reply holding the search hot words as a string list.
 */
package com.iflytek.http.protocol.querysearchtips;

import com.iflytek.http.protocol.BaseResult;

import java.util.ArrayList;

/**
 * 搜索热词
 */
public class SearchTipResult extends BaseResult {
    public ArrayList<String> tips;
}
