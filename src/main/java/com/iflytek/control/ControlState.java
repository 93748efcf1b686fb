/*
 * Holds a static Configuration shared by controls, with no initial value.
 */
package com.iflytek.control;

import android.content.res.Configuration;

/**
 * 控件共用的状态：启动时记下的显示配置
 */
public final class ControlState {

    public static Configuration config;
}
