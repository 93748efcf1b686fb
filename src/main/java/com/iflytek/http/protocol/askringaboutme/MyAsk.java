/*
 * Holds one ask-ring entry and its latest answer; both nested types carry only an id and are
 * Serializable like the outer class.
 */
package com.iflytek.http.protocol.askringaboutme;

import java.io.Serializable;

/**
 * 我的一条求铃声及其最新回答
 */
public class MyAsk implements Serializable {
    public AskRingItem mAskRingItem;
    /** 没有回答时为null */
    public AnswerInfo mAnswerInfo;

    public static class AskRingItem implements Serializable {
        public String mId;
    }

    public static class AnswerInfo implements Serializable {
        public String mId;
    }
}
