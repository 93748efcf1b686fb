/*
 * Keeps the channel and app identity in static fields, plus a lazily created singleton that reads
 * and writes one SharedPreferences file at a time. Writes collect in one shared editor, which is
 * created on the first put. Each getter, open, save and release applies that editor first, so
 * reads see pending writes and writes land in the file they were made against. open switches the
 * current file, and release reopens the default one.
 */
package com.iflytek.config;

import android.content.Context;
import android.content.SharedPreferences;

import com.iflytek.ui.MyApplication;

/**
 * 应用配置：渠道与应用标识，以及持久化的键值配置。
 * 键值配置分节点保存，一个节点是一个SharedPreferences文件；
 * open选择节点，release保存并回到默认节点"ring_config"。
 * 写入先记在编辑器里，save/release时提交。
 */
public final class AppConfig {

    /** 渠道号，启动时从安装包读出（见MyApplication） */
    public static String channel;
    public static String channelId;
    /** 应用id，公共请求参数"a" */
    public static String appId = "com.iflytek.ringdiyclient";
    /** 启动画面显示渠道首发角标 */
    public static boolean showChannelBadge = true;
    /** 开屏广告上显示渠道图标 */
    public static boolean showChannelIcon = true;

    private static final String DEFAULT_NODE = "ring_config";

    private static AppConfig instance;

    private SharedPreferences prefs;
    private SharedPreferences.Editor editor;

    AppConfig() {
    }

    /**
     * Opens the default node on first creation, so prefs is set before any getter or put reached
     * through getInstance runs.
     */
    public static synchronized AppConfig getInstance() {
        if (instance == null) {
            instance = new AppConfig();
            instance.open(DEFAULT_NODE);
        }
        return instance;
    }

    public static void close() {
        release();
    }

    /** 设置渠道，所有渠道字段取同一个值 */
    public static void setChannel(String ch) {
        // All three channel fields get the same value; setChannel(x) leaves channel, channelId and
        // ChannelConfig.channelId all equal to x.
        channel = ch;
        channelId = ch;
        ChannelConfig.channelId = ch;
    }

    private static SharedPreferences node(String name) {
        return MyApplication.getInstance().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /** 节点是否已有保存的配置 */
    public boolean hasNode(String name) {
        // Reads the file directly, so edits still pending in the editor are not counted; a file
        // with no keys reports false.
        return !node(name).getAll().isEmpty();
    }

    public synchronized void open(String name) {
        // Applies pending writes before switching, because the editor was created from the old
        // prefs.
        commit();
        prefs = node(name);
    }

    private synchronized void commit() {
        if (editor != null) {
            // apply writes to disk in the background but updates the in-memory values at once, so
            // the read that follows sees the new value.
            editor.apply();
            editor = null;
        }
    }

    private SharedPreferences.Editor edit() {
        if (editor == null) {
            // The editor stays bound to the prefs it was created from; every switch commits first,
            // so it never crosses nodes.
            editor = prefs.edit();
        }
        return editor;
    }

    public synchronized boolean getBoolean(String key, boolean defValue) {
        commit();
        return prefs.getBoolean(key, defValue);
    }

    public synchronized long getLong(String key) {
        commit();
        // A missing key reads as 0.
        return prefs.getLong(key, 0L);
    }

    public synchronized String getString(String key, String defValue) {
        commit();
        return prefs.getString(key, defValue);
    }

    public synchronized void putBoolean(String key, boolean value) {
        edit().putBoolean(key, value);
    }

    public synchronized void putInt(String key, int value) {
        edit().putInt(key, value);
    }

    public synchronized void putString(String key, String value) {
        edit().putString(key, value);
    }

    /** 提交未保存的写入 */
    public static void save() {
        getInstance().commit();
    }

    /** 提交写入并回到默认节点 */
    public static void release() {
        // Opening the default node commits first, so this both saves and resets the node; on the
        // default node it only saves.
        getInstance().open(DEFAULT_NODE);
    }
}
