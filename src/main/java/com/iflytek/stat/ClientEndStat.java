/*
 * Builds the "client_end" event; duration is the inherited time minus MyApplication.startTime,
 * e.g. 61,000 − 1,000 = 60,000.
 */
package com.iflytek.stat;

import com.iflytek.ui.MyApplication;
import com.iflytek.ui.helper.AnalyseEventManager;

/**
 * 客户端退出事件，记录本次使用时长（毫秒）
 */
public class ClientEndStat extends AnalyseEventManager.BaseEvtData {

    private static final long serialVersionUID = 1L;

    public long duration;

    public ClientEndStat() {
        super("client_end");
        duration = time - MyApplication.startTime;
    }
}
