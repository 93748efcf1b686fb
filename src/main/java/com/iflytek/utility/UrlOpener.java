/*
 * Opens a link. http and https addresses, matched case-insensitively, go to KuRingCordovaActivity
 * as the link_url extra. Anything else goes out as ACTION_VIEW for the system to resolve. Null
 * context or empty url does nothing.
 */
package com.iflytek.utility;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.iflytek.ui.KuRingCordovaActivity;

/**
 * 打开链接：网页链接在应用内网页打开，其它链接交给系统处理
 */
public class UrlOpener {

    public static void open(Context context, String url) {
        if (context == null || StringUtil.isEmpty(url)) {
            return;
        }
        Intent intent;
        String lower = url.toLowerCase();
        if (lower.startsWith("http://") || lower.startsWith("https://")) {
            intent = new Intent(context, KuRingCordovaActivity.class);
            intent.putExtra("link_url", url);
        } else {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        }
        // Starting an activity from a context that is not an activity needs
        // FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Logger.log("UrlOpener", "no activity for " + url);
        }
    }
}
