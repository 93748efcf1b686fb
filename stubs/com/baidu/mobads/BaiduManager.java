package com.baidu.mobads;

import android.content.Context;

/**
 * Stand-in for the Baidu ad SDK's start-up call (nothing to set up here).
 */
public final class BaiduManager {

    public static void init(Context context) {
    }
}
