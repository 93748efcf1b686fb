/*
 * Builds one statistic event from location, object and event-type values, counts it, writes a log
 * line and hands it to AnalyseEventManager, which appends it to the saved list. reportEvent and
 * sendEvent pass every argument to onEvent unchanged.
 */
package com.iflytek.ui.helper;

import com.iflytek.stat.StatInfo;
import com.iflytek.utility.Logger;

import java.util.HashMap;
import java.util.Map;

/**
 * 用户行为统计：每个事件写日志并交给AnalyseEventManager保存
 */
public class StatHelper {

    public static StatHelper instance;

    /** 本次启动记录的事件数 */
    public int eventCount;

    public static synchronized StatHelper getInstance() {
        if (instance == null) {
            instance = new StatHelper();
        }
        return instance;
    }

    /**
     * 记录一个事件：位置、位置id、位置名、位置类型、对象、对象类型、事件类型、序号、附加参数
     */
    public void onEvent(String loc, String locId, String locName, String locType, String obj, String objType,
                        String evtType, int pos, Map<String, String> ext) {
        AnalyseEventManager.BaseEvtData evt = new AnalyseEventManager.BaseEvtData(evtType);
        evt.info = new StatInfo(loc, locId, locName, locType, obj, objType, pos);
        // The extra map is copied, so later changes by the caller do not alter the stored event;
        // null stays null.
        evt.ext = ext != null ? new HashMap<String, String>(ext) : null;
        // The counter is incremented under the instance lock, but eventCount is a public field,
        // and reads elsewhere take no lock.
        synchronized (this) {
            eventCount++;
        }
        // locId and objType are left out of the log line. For example, a "click" at position 3
        // logs "click: loc|name|type|obj|3", followed by the map when one is given.
        Logger.log("StatHelper", evtType + ": " + loc + "|" + locName + "|" + locType + "|" + obj + "|" + pos
                + (ext != null ? " " + ext : ""));
        // Saving comes last and runs on the caller's thread; it reads and rewrites the whole saved
        // event list.
        AnalyseEventManager.addEvent(evt);
    }

    public void reportEvent(String loc, String locId, String locName, String locType, String obj, String objType,
                            String evtType, int pos, Map<String, String> ext) {
        onEvent(loc, locId, locName, locType, obj, objType, evtType, pos, ext);
    }

    public void sendEvent(String loc, String locId, String locName, String locType, String obj, String objType,
                          String evtType, int pos, Map<String, String> ext) {
        onEvent(loc, locId, locName, locType, obj, objType, evtType, pos, ext);
    }
}
