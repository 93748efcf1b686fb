package com.baidu.aiupdatesdk;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for Baidu's app-update SDK (not served by any registry). Only the member the app calls is
 * here: updateDownload, which in the real SDK downloads and installs the version its check found.
 * The stand-in has no update source, so it only logs the request.
 */
public final class AIUpdateSDK {

    private AIUpdateSDK() {
    }

    public static void updateDownload(Context context) {
        Log.i("AIUpdateSDK", "updateDownload requested by " + context.getPackageName());
    }
}
