package com.iflytek.config;

/**
 * 应用配置：渠道与应用标识，以及与AppConfig2同一份的键值配置
 */
public final class AppConfig extends AppConfig2 {

    /** 渠道号，启动时从安装包读出（见MyApplication） */
    public static String channel;
    public static String channelId;
    /** 应用id，公共请求参数"a" */
    public static String appId = "com.iflytek.ringdiyclient";
    /** 启动画面显示渠道首发角标 */
    public static boolean showChannelBadge = true;
    /** 开屏广告上显示渠道图标 */
    public static boolean showChannelIcon = true;

    AppConfig() {
    }

    public static AppConfig getInstance() {
        return (AppConfig) AppConfig2.getInstance();
    }

    public static void close() {
        release();
    }

    /** 设置渠道，所有渠道字段取同一个值 */
    public static void setChannel(String ch) {
        channel = ch;
        channelId = ch;
        ChannelConfig.channelId = ch;
    }
}
