/*
 * Serializable value object telling where a stat came from; the constructor copies all seven
 * fields in order without checks.
 */
package com.iflytek.stat;

import java.io.Serializable;

/**
 * 一次统计的来源信息：位置、位置id、位置名、位置类型、对象、对象类型、序号
 */
public class StatInfo implements Serializable {

    /**
     * A fixed serialVersionUID lets serialized instances be read back after compatible field
     * changes.
     */
    private static final long serialVersionUID = 1L;

    public String loc;
    public String locId;
    public String locName;
    public String locType;
    public String obj;
    public String objType;
    public int pos;

    public StatInfo(String loc, String locId, String locName, String locType, String obj, String objType, int pos) {
        this.loc = loc;
        this.locId = locId;
        this.locName = locName;
        this.locType = locType;
        this.obj = obj;
        this.objType = objType;
        this.pos = pos;
    }
}
