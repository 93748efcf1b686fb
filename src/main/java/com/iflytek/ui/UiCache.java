/*
 * Holds one shared map of UI data for all pages, created eagerly. clear removes every entry at
 * once.
 */
package com.iflytek.ui;

import java.util.HashMap;
import java.util.Map;

/**
 * 页面间共享的界面数据缓存，首页销毁时清空
 */
public final class UiCache {

    private static final UiCache instance = new UiCache();

    private final Map<String, Object> cache = new HashMap<String, Object>();

    public static UiCache getInstance() {
        return instance;
    }

    public void clear() {
        cache.clear();
    }
}
