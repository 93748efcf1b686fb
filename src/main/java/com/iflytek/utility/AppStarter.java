/*
 * Lazily created singleton whose start marks the given application as running and ignores a null
 * application; getInstance is synchronized so concurrent first calls share one instance.
 */
package com.iflytek.utility;

import com.iflytek.ui.MyApplication;

/**
 * 客户端启动标记：闪屏启动时把应用置为运行状态，退出或升级时由其它处清除
 */
public class AppStarter {

    private static AppStarter instance;

    public static synchronized AppStarter getInstance() {
        if (instance == null) {
            instance = new AppStarter();
        }
        return instance;
    }

    public void start(MyApplication app) {
        if (app != null) {
            app.setAppRunning(true);
        }
    }
}
