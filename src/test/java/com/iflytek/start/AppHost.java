package com.iflytek.start;

import android.content.Intent;
import android.os.Environment;

import com.alibaba.fastjson.JSON;
import com.iflytek.config.AppConfig;
import com.iflytek.http.protocol.pushmsg.BaiduPushMessage;
import com.iflytek.stubserver.StubServer;

import org.robolectric.shadows.ShadowEnvironment;

/**
 * The host's settings for a run: the stand-in server on a free port of this machine with the app's
 * base-URL setting pointed at it, the channel an APK would carry, and the launch extras.
 */
public final class AppHost {

    private static StubServer server;

    private AppHost() {
    }

    /** @param withServer start the stand-in server; else the app's requests fail as offline */
    public static void prepare(boolean withServer, String channel) throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        if (withServer) {
            server = StubServer.start(0, System.getProperty("start.data"));
            System.setProperty("kyls.server.url", server.getBaseUrl());
        } else {
            System.setProperty("kyls.server.url", "http://127.0.0.1:1/");
        }
        if (channel != null && !channel.isEmpty()) {
            AppConfig.setChannel(channel);
        }
    }

    /** friend | mine | push:JSON of a BaiduPushMessage */
    public static void putExtra(Intent intent, String extra) {
        if (extra.equals("friend")) {
            intent.putExtra("kyls.extra_enter_friend", true);
        } else if (extra.equals("mine")) {
            intent.putExtra("launcherTab", "mine");
        } else if (extra.startsWith("push:")) {
            intent.putExtra("from_msg_start_msg",
                    JSON.parseObject(extra.substring(5), BaiduPushMessage.class));
        }
    }

    public static StubServer server() {
        return server;
    }

    public static void stop() {
        System.clearProperty("kyls.server.url");
        if (server != null) {
            server.stop();
            server = null;
        }
    }
}
