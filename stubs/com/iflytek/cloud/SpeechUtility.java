package com.iflytek.cloud;

import android.content.Context;

/**
 * Stand-in for the speech SDK's entry point (the speech engine itself is not rebuilt).
 * createUtility keeps one instance with the app context and its init string.
 */
public class SpeechUtility {

    private static SpeechUtility utility;

    final Context context;
    final String initParams;

    private SpeechUtility(Context context, String initParams) {
        this.context = context.getApplicationContext();
        this.initParams = initParams;
    }

    public static synchronized SpeechUtility createUtility(Context context, String initParams) {
        if (utility == null && context != null) {
            utility = new SpeechUtility(context, initParams);
        }
        return utility;
    }
}
