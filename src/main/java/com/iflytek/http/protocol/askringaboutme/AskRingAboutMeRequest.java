/*
 * Requests the user's ask-ring list, parsed into SeekRingAboutMeResult; it adds no parameters
 * itself.
 */
package com.iflytek.http.protocol.askringaboutme;

import com.iflytek.http.protocol.BaseRequest;

/**
 * 查询与我有关的求铃声（参数userid）
 */
public class AskRingAboutMeRequest extends BaseRequest {
    public AskRingAboutMeRequest() {
        super("q_askringaboutme", 179, SeekRingAboutMeResult.class);
    }
}
