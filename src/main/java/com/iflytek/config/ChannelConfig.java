/*
 * Holds the channel id shared with AppConfig and a fallback channel constant.
 */
package com.iflytek.config;

/**
 * 渠道配置，channelId与AppConfig.channel相同（由AppConfig.setChannel设置）
 */
public final class ChannelConfig {

    /** 安装包中没有渠道时使用的渠道 */
    public static final String DEFAULT_CHANNEL = "0100009999MSC";

    public static String channelId;
}
