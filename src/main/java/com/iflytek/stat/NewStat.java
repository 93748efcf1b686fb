package com.iflytek.stat;

/**
 * 统计的位置类型与对象类型
 */
public final class NewStat {

    /** 位置类型：消息 */
    public static final String LOCTYPE_MSG = "msg";
    /** 对象类型：铃声 */
    public static final String OBJTYPE_RING = "ring";
}
