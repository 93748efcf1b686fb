/*
 * Reply holding the recommended search keywords as a plain string list.
 */
package com.iflytek.http.protocol.querykeywords;

import com.iflytek.http.protocol.BaseResult;

import java.util.ArrayList;

/**
 * 搜索推荐关键字
 */
public class QueryKeywordsResult extends BaseResult {
    public ArrayList<String> keywords;
}
