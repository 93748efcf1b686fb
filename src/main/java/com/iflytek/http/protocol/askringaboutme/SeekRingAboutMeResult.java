/*
 * Result of the ask-ring query: a list of MyAsk entries, newest first.
 */
package com.iflytek.http.protocol.askringaboutme;

import com.iflytek.http.protocol.BaseResult;

import java.util.ArrayList;

/**
 * 我的求铃声列表，最新的在前
 */
public class SeekRingAboutMeResult extends BaseResult {
    public ArrayList<MyAsk> myAsks;
}
