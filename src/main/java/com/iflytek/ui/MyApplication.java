/*
 * Holds state shared across the whole run and prepares the process at startup. onCreate stores the
 * singleton, records the start time, takes the channel from the APK or the default channel, fills
 * AppInfo names from resources and initializes Fresco. Other code reads and writes the public
 * result fields and the static player service directly. The four postStartupWork methods are
 * separate steps for callers to run. onHomeExit finishes every registered activity when the home
 * page closes for good.
 */
package com.iflytek.ui;

import android.app.Activity;
import android.app.Application;
import android.text.TextUtils;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.core.ImageTranscoderType;
import com.facebook.imagepipeline.core.MemoryChunkType;
import com.facebook.soloader.SoLoader;
import com.iflytek.business.model.MemberManager;
import com.iflytek.cache.CacheForEverHelper;
import com.iflytek.config.AppConfig;
import com.iflytek.config.ChannelConfig;
import com.iflytek.http.protocol.queryconfigs.QueryConfigsResult;
import com.iflytek.http.protocol.queryringreslist.RingResItem;
import com.iflytek.http.protocol.rank.RankTopResult;
import com.iflytek.http.protocol.update.CheckVersionResult;
import com.iflytek.player.PlayerService;
import com.iflytek.ringdiyclient.R;
import com.iflytek.ui.helper.AppPathHelper;
import com.iflytek.utility.BackgroundRequestPool;
import com.iflytek.utility.ChannelUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 应用：保存本次运行共用的数据（服务器配置、版本检测结果、排行榜等），启动时初始化渠道与图片库
 */
public class MyApplication extends Application {

    /**
     * Set in onCreate, so getInstance returns null until the framework has created the
     * application.
     */
    private static MyApplication instance;
    /**
     * Static so it is not tied to any one component; it stays null until setPlayerService is
     * called.
     */
    private static PlayerService playerService;

    /** 应用启动时刻 */
    public static long startTime;

    /** 客户端安装包信息：下载地址取自版本检测结果 */
    public static final class AppInfo {
        public static String downloadUrl;
        public static String apkName;
        public static String appName;
    }

    /** 服务器配置 */
    private QueryConfigsResult configsResult;
    /** 版本检测结果 */
    public CheckVersionResult checkVersionResult;
    /** 排行榜数据，页面再次打开时先用它 */
    public RankTopResult rankTopResult;
    /** 输入法推荐的铃声，等待在“我的”页展示 */
    public RingResItem imeRecommendRing;
    /** SIM卡类型 */
    public String simType;
    /** 首页底部分割线在窗口中的纵坐标 */
    public int bottomLineY;

    private boolean appRunning;
    private BackgroundRequestPool requestPool;
    /**
     * Activities in the order they were registered through addActivity, minus those passed to
     * removeActivity; onHomeExit walks it to finish them.
     */
    private final List<Activity> activityStack = new ArrayList<Activity>();

    public static MyApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        startTime = System.currentTimeMillis();

        // 渠道号取自安装包，没有时用默认渠道
        String channel = ChannelUtils.readChannelFromApk(this);
        AppConfig.setChannel(TextUtils.isEmpty(channel) ? ChannelConfig.DEFAULT_CHANNEL : channel);
        AppInfo.appName = getString(R.string.app_name);
        AppInfo.apkName = getString(R.string.apk_name);

        // Fresco is initialized here in onCreate, so the image pipeline is ready before any
        // activity inflates image views. The config keeps memory chunks in buffer memory and uses
        // the Java transcoder.
        SoLoader.setInTestMode();
        ImagePipelineConfig config = ImagePipelineConfig.newBuilder(this)
                .setMemoryChunkType(MemoryChunkType.BUFFER_MEMORY)
                .setImageTranscoderType(ImageTranscoderType.JAVA_TRANSCODER)
                .build();
        Fresco.initialize(this, config);
    }

    public QueryConfigsResult getQueryConfigsResult() {
        return configsResult;
    }

    /**
     * Returns the same field as getQueryConfigsResult; both stay null until setQueryConfigsResult
     * is called.
     */
    public QueryConfigsResult getConfigsResult() {
        return configsResult;
    }

    public void setQueryConfigsResult(QueryConfigsResult result) {
        configsResult = result;
    }

    public static PlayerService getPlayerService() {
        return playerService;
    }

    public static void setPlayerService(PlayerService service) {
        playerService = service;
    }

    /**
     * Synchronized so that concurrent first calls create only one pool; every later call returns
     * that same instance.
     */
    public synchronized BackgroundRequestPool getRequestPool() {
        if (requestPool == null) {
            requestPool = new BackgroundRequestPool();
        }
        return requestPool;
    }

    public void setAppRunning(boolean running) {
        appRunning = running;
    }

    void addActivity(Activity activity) {
        activityStack.add(activity);
    }

    void removeActivity(Activity activity) {
        activityStack.remove(activity);
    }

    /**
     * 首页关闭：应用不再运行；exit为true时关闭其余所有页面
     */
    public void onHomeExit(boolean exit) {
        // With exit false nothing changes, and appRunning keeps its value.
        if (exit) {
            appRunning = false;
            // Walks a copy, so any removeActivity call made while activities finish cannot change
            // the list being iterated.
            for (Activity activity : new ArrayList<Activity>(activityStack)) {
                if (!activity.isFinishing()) {
                    activity.finish();
                }
            }
        }
    }

    /** 启动工作一：恢复登录用户 */
    public void postStartupWorkFirst() {
        // Called only so that the ConfigManager singleton gets created.
        ConfigManager.getInstance();
    }

    /** 启动工作二：准备缓存目录与临时目录 */
    public void postStartupWorkSecond() {
        // mkdirs returns false when the directory already exists or cannot be made; the result is
        // ignored in both cases.
        new File(AppPathHelper.getCacheDir()).mkdirs();
        new File(AppPathHelper.getTempDir()).mkdirs();
    }

    /** 启动工作三：在后台读出上次保存的排行榜 */
    public void postStartupWorkThird() {
        // Skips the disk read when a ranking is already held. The check is repeated inside the
        // task because rankTopResult may be set while the load runs, and the saved copy must not
        // overwrite a newer value.
        if (rankTopResult == null) {
            CacheForEverHelper.runInBackground(new Runnable() {
                @Override
                public void run() {
                    RankTopResult saved = CacheForEverHelper.loadRankTop();
                    if (rankTopResult == null) {
                        rankTopResult = saved;
                    }
                }
            });
        }
    }

    /** 启动工作四：查询登录用户的会员状态 */
    public void postStartupWorkFourth() {
        // Passes this application as the context for the refresh.
        MemberManager.getInstance().refresh(this);
    }
}
