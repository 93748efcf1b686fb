/*
 * Runs the client's background work, mostly through static entry points. Startup and config
 * reloads send protocol requests whose results one listener routes by result type into
 * MyApplication, the permanent cache and package-scoped broadcasts. Push binding either starts
 * Baidu registration or, once the receiver has cached the ids and saved step 1, submits them to
 * the server. Upgrade downloads go through onStartCommand on a worker thread guarded by the
 * upgrading flag, and report progress, completion or failure as broadcasts carrying the update
 * type.
 */
package com.iflytek.ui;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.baidu.android.pushservice.PushManager;
import com.iflytek.cache.CacheForEverHelper;
import com.iflytek.http.protocol.BaseResult;
import com.iflytek.http.protocol.HttpRequestListener;
import com.iflytek.http.protocol.ProtocolRequester;
import com.iflytek.http.protocol.adduserchannel.AddUserChannelIDRequest;
import com.iflytek.http.protocol.queryconfigs.QueryConfigsRequest;
import com.iflytek.http.protocol.queryconfigs.QueryConfigsResult;
import com.iflytek.http.protocol.querysplashimages.QuerySplashImagesRequest;
import com.iflytek.http.protocol.querysplashimages.QuerySplashImagesResult;
import com.iflytek.http.protocol.update.CheckVersionRequest;
import com.iflytek.http.protocol.update.CheckVersionResult;
import com.iflytek.push.BaiduUserInfo;
import com.iflytek.push.PushSettings;
import com.iflytek.stat.ServerInfo;
import com.iflytek.ui.helper.SplashManager;
import com.iflytek.utility.ChannelUtils;
import com.iflytek.utility.Logger;
import com.iflytek.utility.PageStatHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 客户端后台服务：启动数据加载（配置、闪屏、版本检测）、推送通道绑定、升级包下载
 */
public class KuRingManagerService extends Service {

    /** 铃声状态变化 */
    public static final String ACTION_STATE_CHANGED = "com.iflytek.ringdiyclient.action.state_changed";

    /** 会员状态变化 */
    public static final String ACTION_MEMBER_STATE_CHANGED = "com.iflytek.ringdiyclient.action.member_state_changed";

    /** 服务器配置已更新 */
    public static final String ACTION_CONFIG_CHANGED = "kyls.cfg.changed";

    /** 升级包下载进度，extra: progress(0-100), update_type */
    public static final String ACTION_UPGRADE_PROGRESS = "com.iflytek.ringdiyclient.action.upgrade_progress";

    /** 升级包下载完成，extra: file_path, update_type */
    public static final String ACTION_UPGRADE_FINISHED = "com.iflytek.ringdiyclient.action.upgrade_finished";

    /** 升级包下载失败，extra: error, update_type */
    public static final String ACTION_UPGRADE_FAILED = "com.iflytek.ringdiyclient.action.upgrade_failed";

    /**
     * Tells onStartCommand which task a start carries; only TASK_UPGRADE has work, any other start
     * just keeps the service running.
     */
    private static final String EXTRA_TASK = "task";
    private static final String TASK_UPGRADE = "upgrade";

    /**
     * True while a download thread runs; further upgrade starts are ignored until it is cleared.
     */
    private boolean upgrading;

    public static void start(Context context) {
        context.startService(new Intent(context, KuRingManagerService.class));
    }

    public static void stopServices(Context context) {
        // Stopping the service does not interrupt a download thread already running.
        context.stopService(new Intent(context, KuRingManagerService.class));
    }

    /** 摇一摇和来电提示运行在本服务中；这两项功能不在本客户端中，只保持服务运行 */
    public static void startShakeService(Context context) {
        start(context);
    }

    public static void startToastService(Context context) {
        start(context);
    }

    /** 启动画面出现，记录一次启动 */
    public static void onSplashStarted(Context context) {
        PageStatHelper.onEvent(context.getApplicationContext(), "client_start");
    }

    /**
     * 启动数据加载：配置、闪屏列表、版本检测（主要合作渠道不检测，同首页onResume）。结果保存到MyApplication和本地，
     * 配置更新后广播 kyls.cfg.changed，版本检测结果以粘性广播通知首页。
     */
    public static void loadStartupData(Context context) {
        // Listeners hold only the application context, so they do not keep the calling activity.
        final Context app = context.getApplicationContext();
        QueryConfigsRequest configsRequest = new QueryConfigsRequest();
        ProtocolRequester.request(configsRequest, new StartupListener(app), configsRequest.getRequestTag());
        QuerySplashImagesRequest splashRequest = new QuerySplashImagesRequest();
        ProtocolRequester.request(splashRequest, new StartupListener(app), splashRequest.getRequestTag());
        // On a primary partner channel no version request is sent, so no CheckVersionResult is
        // stored and no update broadcast follows from here.
        if (ChannelUtils.isNotPrimaryChannel()) {
            CheckVersionRequest checkRequest = new CheckVersionRequest();
            ProtocolRequester.request(checkRequest, new StartupListener(app), checkRequest.getRequestTag());
        }
    }

    /** 服务器配置还没取到时，先用上次保存的配置 */
    public static void checkLocalData(Context context) {
        MyApplication myApp = MyApplication.getInstance();
        // Only fills a gap: a server result already set is never replaced by the cached copy.
        if (myApp.getQueryConfigsResult() == null) {
            QueryConfigsResult cached = CacheForEverHelper.getConfigsResult();
            if (cached != null) {
                myApp.setQueryConfigsResult(cached);
            }
        }
    }

    /**
     * Serves the configs, splash and version requests by checking the result's runtime type; other
     * result types are dropped.
     */
    private static final class StartupListener implements HttpRequestListener {
        private final Context context;

        StartupListener(Context context) {
            this.context = context;
        }

        @Override
        public void onHttpRequestCompleted(BaseResult result, int requestType, ServerInfo info) {
            // Failed or null results leave the previous config, splash list and version result
            // untouched.
            if (result == null || !result.requestSuccess()) {
                return;
            }
            if (result instanceof QueryConfigsResult) {
                MyApplication.getInstance().setQueryConfigsResult((QueryConfigsResult) result);
                // Cached so checkLocalData can use it on the next start before the server answers.
                CacheForEverHelper.saveConfigsResult((QueryConfigsResult) result);
                Intent intent = new Intent(ACTION_CONFIG_CHANGED);
                intent.setPackage(context.getPackageName());
                context.sendBroadcast(intent);
            } else if (result instanceof QuerySplashImagesResult) {
                SplashManager.saveSplashImages(context, (QuerySplashImagesResult) result);
            } else if (result instanceof CheckVersionResult) {
                MyApplication.getInstance().checkVersionResult = (CheckVersionResult) result;
                // onStartCommand later reads the download URL from this stored result.
                MyApplication.AppInfo.downloadUrl = ((CheckVersionResult) result).getDownloadUrl();
                // 首页可能还未注册接收者，用粘性广播保证它注册时收到
                Intent intent = new Intent(HomeTabFragmentActivity.broadcastUpdateAction);
                intent.setPackage(context.getPackageName());
                context.sendStickyBroadcast(intent);
            }
        }

        @Override
        public void onHttpRequestError(int errorType, int requestType, String errorMessage, ServerInfo info) {
            // Errors are only logged; checkLocalData can still supply the cached configs.
            Logger.log("KuRingManagerService", "startup request " + requestType + " failed: " + errorMessage);
        }
    }

    /**
     * 绑定推送：推送尚未注册时先注册（注册结果由MyPushMessageReceiver收到后再次调用本方法），
     * 已注册时把推送的用户id和通道id提交给服务器，结果由context（首页）处理
     */
    public static void bindPushUser(Context context) {
        BaiduUserInfo info = CacheForEverHelper.getBaiduUserInfo();
        // Registration is started when either the step is below 1 or no ids are cached;
        // MyPushMessageReceiver.onBind then caches the ids, saves step 1 and calls back here.
        if (!PushSettings.isRegistered(context) || info == null) {
            PushManager.startWork(context.getApplicationContext(), 0, PushSettings.getMetaValue(context, "api_key"));
            return;
        }
        AddUserChannelIDRequest request = new AddUserChannelIDRequest(info.mBaiduUserID, info.mBaiduChannelID);
        // Saved when the request is sent, not when the server confirms it.
        PushSettings.saveBindTime(context, System.currentTimeMillis());
        // The server's answer reaches the caller only if it implements HttpRequestListener;
        // otherwise null is passed as the listener.
        HttpRequestListener listener = context instanceof HttpRequestListener ? (HttpRequestListener) context : null;
        ProtocolRequester.request(request, listener, request.getRequestTag());
    }

    /*
     * 来电秀、已购列表和用户资料的同步：这些数据的页面不在本客户端中，本地没有要提交或刷新的内容。
     */
    public static void uploadCallerShow(Context context) {
    }

    public static void uploadCallerShowSwitch(Context context) {
    }

    public static void syncUserInfo(Context context) {
    }

    public static void syncSaleList(Context context) {
    }

    public static void checkRingBuy(Context context) {
    }

    /** 重新加载服务器配置 */
    public static void syncPageConfig(Context context) {
        // Reuses StartupListener, so a success updates MyApplication and the cache and broadcasts
        // the config change as at startup.
        Context app = context.getApplicationContext();
        QueryConfigsRequest configsRequest = new QueryConfigsRequest();
        ProtocolRequester.request(configsRequest, new StartupListener(app), configsRequest.getRequestTag());
    }

    /**
     * 下载升级包到savePath，地址取自启动时的版本检测结果；进度和结果以广播通知下载框
     */
    public static void startUpgradeDownload(Context context, String savePath, String updateType) {
        // The URL is not passed; onStartCommand reads it from MyApplication's stored version
        // result.
        Intent intent = new Intent(context, KuRingManagerService.class);
        intent.putExtra(EXTRA_TASK, TASK_UPGRADE);
        intent.putExtra("save_path", savePath);
        intent.putExtra("update_type", updateType);
        context.startService(intent);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A second upgrade request while one runs is dropped with its path and type, so no
        // broadcast is sent for it.
        if (intent != null && TASK_UPGRADE.equals(intent.getStringExtra(EXTRA_TASK)) && !upgrading) {
            CheckVersionResult check = MyApplication.getInstance().checkVersionResult;
            // Without a stored version result the URL is null, and downloadUpgrade turns that into
            // a failure broadcast.
            final String url = check != null ? check.getDownloadUrl() : null;
            final String savePath = intent.getStringExtra("save_path");
            final String updateType = intent.getStringExtra("update_type");
            upgrading = true;
            new Thread(new Runnable() {
                @Override
                public void run() {
                    downloadUpgrade(url, savePath, updateType);
                    // Cleared after downloadUpgrade returns, which it does on success and failure
                    // alike since it catches every Exception.
                    upgrading = false;
                }
            }, "upgrade-download").start();
        }
        return START_NOT_STICKY;
    }

    /**
     * Streams the body in 8 KB chunks, broadcasting progress only when the whole percentage
     * changes; success sends finished with the path, any exception sends failed with its message.
     */
    private void downloadUpgrade(String url, String savePath, String updateType) {
        HttpURLConnection conn = null;
        try {
            if (url == null || savePath == null) {
                // Raising here routes a missing URL or path through the same failure broadcast.
                throw new IllegalStateException("升级地址为空");
            }
            File file = new File(savePath);
            if (file.getParentFile() != null) {
                file.getParentFile().mkdirs();
            }
            conn = (HttpURLConnection) new URL(url).openConnection();
            // Anything but 200 becomes a failure carrying the code in its message.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IllegalStateException("下载失败：" + conn.getResponseCode());
            }
            // getContentLength is -1 when the server sends no length; progress is then 0
            // throughout.
            long total = conn.getContentLength();
            InputStream in = conn.getInputStream();
            OutputStream out = new FileOutputStream(file);
            try {
                byte[] buf = new byte[8192];
                long done = 0;
                int lastProgress = -1;
                int n;
                while ((n = in.read(buf)) > 0) {
                    out.write(buf, 0, n);
                    done += n;
                    // Multiplying before dividing keeps precision: 4,000,000 of 8,000,000 bytes
                    // gives 400,000,000 / 8,000,000 = 50.
                    int progress = total > 0 ? (int) (done * 100 / total) : 0;
                    // One broadcast per new percentage rather than per chunk; an unknown length
                    // yields a single broadcast with 0.
                    if (progress != lastProgress) {
                        lastProgress = progress;
                        Intent progressIntent = upgradeIntent(ACTION_UPGRADE_PROGRESS, updateType);
                        progressIntent.putExtra("progress", progress);
                        sendBroadcast(progressIntent);
                    }
                }
            } finally {
                // A failed write passes through here before the outer catch sends the failure; the
                // partial file stays at savePath.
                out.close();
                in.close();
            }
            // Sent only after the streams have closed, so the file is fully written when receivers
            // open it.
            Intent finished = upgradeIntent(ACTION_UPGRADE_FINISHED, updateType);
            finished.putExtra("file_path", savePath);
            sendBroadcast(finished);
        } catch (Exception e) {
            Logger.log("KuRingManagerService", "upgrade download failed: " + e);
            Intent fail = upgradeIntent(ACTION_UPGRADE_FAILED, updateType);
            fail.putExtra("error", e.getMessage());
            sendBroadcast(fail);
        } finally {
            if (conn != null) {
                // conn stays null when the failure came before opening, so nothing is released
                // then.
                conn.disconnect();
            }
        }
    }

    private Intent upgradeIntent(String action, String updateType) {
        Intent intent = new Intent(action);
        // Package-scoped so only this app's receivers get upgrade broadcasts, each carrying
        // update_type.
        intent.setPackage(getPackageName());
        intent.putExtra("update_type", updateType);
        return intent;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
