package com.iflytek.stubads;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Stand-in helper shared by the ad SDK stand-ins (com.iflytek.voiceads, com.baidu.mobads,
 * com.baidu.mobad.feeds, com.ak.android): builds an ad's texts and image URLs from the unit id it
 * is asked for and answers on the main looper. System properties: "stubs.ad.fail" and
 * "stubs.ad.empty" list unit ids (comma separated, "*" = all) that fail or answer an empty list
 * (a null unit id always fails). Images come from the stand-in server: "kyls.server.url", the
 * app's server setting, else the default base http://127.0.0.1:18088/.
 */
public final class StubAds {

    public static boolean fails(String unitId) {
        return unitId == null || listed("stubs.ad.fail", unitId);
    }

    public static boolean empty(String unitId) {
        return listed("stubs.ad.empty", unitId);
    }

    private static boolean listed(String key, String unitId) {
        List<String> ids = Arrays.asList(System.getProperty(key, "").split(","));
        return ids.contains("*") || ids.contains(String.valueOf(unitId));
    }

    public static String title(String unitId, int n) {
        return unitId + " 广告" + n;
    }

    public static String desc(String unitId) {
        return unitId + " 的推广内容";
    }

    /** The part of the unit id before its first '-', e.g. "AK" for "AK-EXIT". */
    public static String mark(String unitId) {
        return String.valueOf(unitId).split("-")[0];
    }

    public static String image(String unitId, int n) {
        return System.getProperty("kyls.server.url", "http://127.0.0.1:18088/") + "ad/img/" + unitId + "_" + n + ".png";
    }

    public static List<String> images(String unitId) {
        List<String> list = new ArrayList<String>();
        for (int i = 1; i <= 3; i++) {
            list.add(image(unitId, i));
        }
        return list;
    }

    public static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    /** A banner or interstitial load: received, or error 70200 for a failing or empty unit. */
    public static void answer(final String unitId, final com.iflytek.voiceads.IFLYAdListener listener) {
        post(new Runnable() {
            @Override
            public void run() {
                if (fails(unitId) || empty(unitId)) {
                    listener.onAdFailed(new com.iflytek.voiceads.AdError(70200));
                } else {
                    listener.onAdReceive();
                }
            }
        });
    }

    /** A banner body: the ad's title on a coloured strip; a tap runs onClick. */
    public static TextView banner(Context context, String text, final Runnable onClick) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(0xff1e88e5);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClick.run();
            }
        });
        return view;
    }

    /** An interstitial: a dialog holding a banner; a tap runs onClick, closing runs onDismiss. */
    public static Dialog dialog(Context context, String text, Runnable onClick, final Runnable onDismiss) {
        Dialog dialog = new Dialog(context);
        dialog.setContentView(banner(context, text, onClick));
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                onDismiss.run();
            }
        });
        dialog.show();
        return dialog;
    }
}
