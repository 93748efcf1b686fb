/*
 * Stores statistic events by reading the whole saved event list, appending one event and writing
 * the whole list back under a fixed cache key.
 */
package com.iflytek.ui.helper;

import com.iflytek.cache.CacheForEverHelper;
import com.iflytek.stat.StatInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Map;

/**
 * 统计事件：每个事件追加到本地保存的事件列表（"key_event_data"），跨启动保留
 */
public final class AnalyseEventManager {

    /**
     * 一条统计事件
     */
    public static class BaseEvtData implements Serializable {

        private static final long serialVersionUID = 1L;

        public final String evtType;
        /**
         * Set when the event object is built, so the time is when the event was created, not when
         * it was saved.
         */
        public final long time = System.currentTimeMillis();
        public StatInfo info;
        public Map<String, String> ext;

        public BaseEvtData(String evtType) {
            this.evtType = evtType;
        }
    }

    /**
     * 追加一条事件到保存的事件列表
     */
    public static synchronized void addEvent(BaseEvtData evt) {
        // A null list means nothing has been saved yet, so a new list is started. The method is
        // synchronized so two concurrent adds cannot both read the same list and lose one event.
        ArrayList<BaseEvtData> list = CacheForEverHelper.getEventDataList();
        if (list == null) {
            list = new ArrayList<BaseEvtData>();
        }
        list.add(evt);
        CacheForEverHelper.saveObject("key_event_data", new CacheForEverHelper.EvtDataListHelper(list), -1);
    }
}
