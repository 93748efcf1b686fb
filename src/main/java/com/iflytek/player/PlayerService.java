/*
 * Plays one preview URL at a time: each start command carrying a "url" extra releases any current
 * player and prepares a new one asynchronously, starting playback once it is prepared. The running
 * instance registers itself with MyApplication on create and clears that on destroy, so other code
 * can reach stopPlay.
 */
package com.iflytek.player;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.IBinder;

import com.iflytek.ui.MyApplication;

/**
 * 铃声播放服务：以"url"启动时播放该地址，stopPlay停止当前播放
 */
public class PlayerService extends Service {

    private MediaPlayer mediaPlayer;

    @Override
    public void onCreate() {
        super.onCreate();
        MyApplication.setPlayerService(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String url = intent != null ? intent.getStringExtra("url") : null;
        if (url != null) {
            // Releasing first keeps at most one MediaPlayer alive.
            stopPlay();
            try {
                mediaPlayer = new MediaPlayer();
                mediaPlayer.setDataSource(url);
                mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        mp.start();
                    }
                });
                mediaPlayer.prepareAsync();
            } catch (Exception e) {
                // setDataSource can throw on a bad URL; the half-built player is released.
                stopPlay();
            }
        }
        return START_NOT_STICKY;
    }

    public void stopPlay() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    @Override
    public void onDestroy() {
        stopPlay();
        MyApplication.setPlayerService(null);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
