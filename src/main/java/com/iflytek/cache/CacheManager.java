/*
 * Exposes a shared CacheManager through a public static field with no initializer.
 */
package com.iflytek.cache;

/**
 * 缓存管理，启动时创建一次
 */
public class CacheManager {

    public static CacheManager instance;
}
