/*
 * Eagerly created singleton holding public, mutable in-memory flags that are never persisted.
 */
package com.iflytek.cache.runtime;

/**
 * 本次运行的内存状态，不保存
 */
public final class RuntimeCache {

    private static final RuntimeCache INSTANCE = new RuntimeCache();

    /** 登录后是否需要检查铃声购买状态 */
    public boolean needCheckRingBuy = true;

    public static RuntimeCache getInstance() {
        return INSTANCE;
    }
}
