/*
 * Singleton holding search keywords stored in the keyword_history preferences. postInit reads the
 * stored newline-separated string once, in a task given to AsyncExecutor. Under a lock on
 * keywords, that task clears the list and keeps the non-empty lines. Code that reads the list has
 * to take the same lock, because the load can run on another thread.
 */
package com.iflytek.utility;

import android.content.Context;
import android.content.SharedPreferences;

import com.iflytek.ringdiyclient.common.utils.AsyncExecutor;
import com.iflytek.ui.MyApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索关键字历史，保存在本地，启动后在后台读出
 */
public final class KeyWordHistory {

    private static final String PREFS = "keyword_history";
    private static final String KEY = "keywords";

    private static KeyWordHistory instance;

    private final List<String> keywords = new ArrayList<String>();
    private volatile boolean inited;

    public static synchronized KeyWordHistory getInstance() {
        if (instance == null) {
            instance = new KeyWordHistory();
        }
        return instance;
    }

    /**
     * 启动后读出历史记录，只读一次
     */
    public void postInit() {
        // inited is set before the task runs, so a repeated call returns even while the first load
        // is still pending.
        if (inited) {
            return;
        }
        inited = true;
        AsyncExecutor.execute(new Runnable() {
            @Override
            public void run() {
                SharedPreferences prefs = MyApplication.getInstance().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
                String saved = prefs.getString(KEY, "");
                synchronized (keywords) {
                    keywords.clear();
                    // Empty parts are skipped, so an unset value gives an empty list; e.g.
                    // "a\n\nb" yields a and b.
                    for (String word : saved.split("\n")) {
                        if (word.length() > 0) {
                            keywords.add(word);
                        }
                    }
                }
            }
        });
    }
}
