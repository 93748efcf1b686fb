/*
 * Stores Serializable values as one file per key in a fixed folder under the app's files
 * directory. Each value is wrapped with an absolute expiry time, so reads can drop stale entries.
 * Saves, reads and removals are synchronized on the class, and a single-thread executor runs
 * background writes in the order they are queued. The typed helpers fix the key names and form
 * per-user keys by adding the user ID. isMonthlyOrdered reads the status MemberManager holds in
 * memory, not a file.
 */
package com.iflytek.cache;

import com.iflytek.business.model.MemberManager;
import com.iflytek.http.protocol.askringaboutme.SeekRingAboutMeResult;
import com.iflytek.http.protocol.queryconfigs.QueryConfigsResult;
import com.iflytek.http.protocol.querykeywords.QueryKeywordsResult;
import com.iflytek.http.protocol.querysearchtips.SearchTipResult;
import com.iflytek.http.protocol.queryusermsg.Q_unread_msgtype_count_Result;
import com.iflytek.http.protocol.queryuserringstatusv5.QueryUserRingStatusResultV5;
import com.iflytek.http.protocol.rank.RankTopResult;
import com.iflytek.push.BaiduUserInfo;
import com.iflytek.ui.ConfigManager;
import com.iflytek.ui.MyApplication;
import com.iflytek.ui.helper.AnalyseEventManager;
import com.iflytek.utility.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 永久缓存：对象序列化保存在应用文件目录下，跨启动保留，可设有效期
 */
public final class CacheForEverHelper {

    private static final String DIR = "cache_forever";
    /**
     * With only one worker thread, queued tasks run one after another and never overlap.
     */
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();

    /**
     * 事件列表的保存形式
     */
    public static class EvtDataListHelper implements Serializable {

        private static final long serialVersionUID = 1L;

        public ArrayList<AnalyseEventManager.BaseEvtData> list;

        public EvtDataListHelper(ArrayList<AnalyseEventManager.BaseEvtData> list) {
            this.list = list;
        }
    }

    /** 保存的一项：值与过期时刻（-1为永不过期） */
    private static class Entry implements Serializable {

        private static final long serialVersionUID = 1L;

        final Serializable value;
        /**
         * An absolute wall-clock time in milliseconds, or -1 for an entry that never expires.
         */
        final long expireAt;

        Entry(Serializable value, long expireAt) {
            this.value = value;
            this.expireAt = expireAt;
        }
    }

    /**
     * mkdirs runs on every call, so the folder exists before any read or write. The key plus .dat
     * becomes the file name, so a key must be a valid file name.
     */
    private static File fileOf(String key) {
        File dir = new File(MyApplication.getInstance().getFilesDir(), DIR);
        dir.mkdirs();
        return new File(dir, key + ".dat");
    }

    /**
     * 保存对象，keepMillis为保留时长，-1表示永久
     */
    public static synchronized void saveObject(String key, Serializable value, long keepMillis) {
        // Saving null deletes the stored file instead of writing one.
        if (value == null) {
            remove(key);
            return;
        }
        // Example: keepMillis 60000 saved at time T stores T plus 60000. Any negative keepMillis
        // means no expiry, and 0 counts as expired as soon as the clock moves past the save time.
        long expireAt = keepMillis < 0 ? -1 : System.currentTimeMillis() + keepMillis;
        ObjectOutputStream out = null;
        try {
            // Opening the stream truncates any older file. If the write fails it is only logged,
            // and a later read of the partial file ends in the catch and returns null.
            out = new ObjectOutputStream(new FileOutputStream(fileOf(key)));
            out.writeObject(new Entry(value, expireAt));
        } catch (Exception e) {
            Logger.log("CacheForEverHelper", "save " + key + " failed: " + e);
        } finally {
            try {
                if (out != null) {
                    out.close();
                }
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * 读出对象，不存在、已过期或无法读出时返回null
     */
    public static synchronized Object getObject(String key) {
        File file = fileOf(key);
        if (!file.exists()) {
            return null;
        }
        ObjectInputStream in = null;
        try {
            in = new ObjectInputStream(new FileInputStream(file));
            // A file that does not hold an Entry fails the cast, lands in the catch and yields
            // null.
            Entry entry = (Entry) in.readObject();
            // A negative expiry never lapses. An expiry earlier than now deletes the file, so the
            // next read finds nothing and returns at once.
            if (entry.expireAt >= 0 && entry.expireAt < System.currentTimeMillis()) {
                file.delete();
                return null;
            }
            return entry.value;
        } catch (Exception e) {
            Logger.log("CacheForEverHelper", "read " + key + " failed: " + e);
            return null;
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
            } catch (Exception ignored) {
            }
        }
    }

    public static synchronized void remove(String key) {
        // Deleting a file that does not exist simply returns false, and that result is ignored.
        fileOf(key).delete();
    }

    /**
     * 保存字符串，inBackground为true时在后台线程写入
     */
    public static void putString(final String key, final String value, final long keepMillis, boolean inBackground) {
        // In the background case the write waits in the cache thread's queue, so a getObject made
        // right after may still return the old value.
        if (inBackground) {
            execute(new Runnable() {
                @Override
                public void run() {
                    saveObject(key, value, keepMillis);
                }
            });
        } else {
            saveObject(key, value, keepMillis);
        }
    }

    /** 在缓存线程上执行任务 */
    public static void execute(Runnable task) {
        EXECUTOR.execute(task);
    }

    /**
     * 在缓存线程上执行任务，返回任务是否已交给后台线程
     */
    public static boolean runInBackground(Runnable task) {
        // The executor throws RejectedExecutionException, a RuntimeException, when it cannot take
        // the task. Here that becomes false, while execute passes it on to the caller.
        try {
            EXECUTOR.execute(task);
            return true;
        } catch (RuntimeException e) {
            return false;
        }
    }

    public static String getLastUpdateTime() {
        // The cast assumes a String was saved under this key; any other stored type throws
        // ClassCastException at the caller.
        return (String) getObject("key_last_update_time");
    }

    /** 当前用户是否包月订购了彩铃（以缓存的用户彩铃状态为准） */
    public static boolean isMonthlyOrdered() {
        // Returns false until MemberManager holds a status for the current number.
        QueryUserRingStatusResultV5 status = MemberManager.getInstance()
                .getUserRingStatus(ConfigManager.getInstance().phoneNumber);
        return status != null && status.isCRPayMonthlyUser();
    }

    public static void saveKeywords(QueryKeywordsResult result) {
        saveObject("key_keywords", result, -1);
    }

    public static void saveSearchTips(SearchTipResult result) {
        saveObject("key_search_tips", result, -1);
    }

    public static void saveUnreadMsgCount(Q_unread_msgtype_count_Result result, String userId) {
        // Adding the user ID to the key keeps each user's counts in a separate file.
        saveObject("key_unread_msg_count_" + userId, result, -1);
    }

    public static void saveAskRingAboutMe(String userId, SeekRingAboutMeResult result) {
        saveObject("key_ask_ring_about_me_" + userId, result, -1);
    }

    public static SeekRingAboutMeResult getAskRingAboutMe(String userId) {
        return (SeekRingAboutMeResult) getObject("key_ask_ring_about_me_" + userId);
    }

    public static void saveBaiduUserInfo(BaiduUserInfo info) {
        saveObject("key_baidu_user_info", info, -1);
    }

    public static BaiduUserInfo getBaiduUserInfo() {
        return (BaiduUserInfo) getObject("key_baidu_user_info");
    }

    public static void saveConfigsResult(QueryConfigsResult result) {
        saveObject("key_configs", result, -1);
    }

    public static QueryConfigsResult getConfigsResult() {
        return (QueryConfigsResult) getObject("key_configs");
    }

    /** 排行榜同时交给MyApplication，页面再次打开时先用它 */
    public static void saveRankTop(RankTopResult result) {
        // The in-memory copy is set even when result is null, while saveObject then deletes the
        // file.
        MyApplication.getInstance().rankTopResult = result;
        saveObject("key_ranktop", result, -1);
    }

    public static RankTopResult loadRankTop() {
        return (RankTopResult) getObject("key_ranktop");
    }

    public static ArrayList<AnalyseEventManager.BaseEvtData> getEventDataList() {
        // Returns null when nothing is stored, the entry has expired or the file cannot be read.
        EvtDataListHelper helper = (EvtDataListHelper) getObject("key_event_data");
        return helper != null ? helper.list : null;
    }
}
