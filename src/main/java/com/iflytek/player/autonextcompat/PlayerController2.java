/*
 * Lazily created shared instance that turns a ring item into a start command for PlayerService,
 * passing the item's listen URL as the "url" extra.
 */
package com.iflytek.player.autonextcompat;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.iflytek.http.protocol.queryringreslist.RingResItem;
import com.iflytek.player.PlayerService;

/**
 * 列表播放控制：把铃声交给PlayerService播放。首页销毁时注销receiver并释放实例
 */
public final class PlayerController2 {

    public static PlayerController2 instance;
    /** 注册在LocalBroadcastManager上的播放状态广播接收者 */
    public BroadcastReceiver receiver;

    private final Context context;

    private PlayerController2(Context context) {
        // Keeps the application context so the static instance does not hold on to an activity.
        this.context = context.getApplicationContext();
    }

    public static PlayerController2 getInstance(Context context) {
        if (instance == null) {
            instance = new PlayerController2(context);
        }
        return instance;
    }

    /**
     * 播放铃声的试听地址
     *
     * @param loc 统计位置
     */
    public void play(RingResItem item, String loc) {
        // Items without a listen URL are ignored; loc is not used here.
        if (item != null && item.mListenUrl != null) {
            context.startService(new Intent(context, PlayerService.class).putExtra("url", item.mListenUrl));
        }
    }
}
