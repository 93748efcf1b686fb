package com.iflytek.ui.ringshow;

/**
 * 秀场视频详情的数据状态
 */
public class RingshowDetailEntity {

    /** 详情数据是否需要重新加载，每次启动时重置 */
    public static boolean needRefresh = false;
}
