package com.baidu.mobads;

import android.content.Context;
import android.widget.FrameLayout;

import com.iflytek.stubads.StubAds;

import org.json.JSONObject;

/**
 * Stand-in for the Baidu banner view: once its listener is set it loads on the main looper and
 * shows the ad's title strip (ready, then shown), or reports a failure when StubAds' settings name
 * the ad place id as failing or empty; a tap reports a click.
 */
public class AdView extends FrameLayout {
    private final String placeId;
    private AdViewListener listener;

    public AdView(Context context, String placeId) {
        super(context);
        this.placeId = placeId;
    }

    public static void setAppSid(Context context, String sid) {
    }

    public void setListener(AdViewListener adViewListener) {
        listener = adViewListener;
        StubAds.post(new Runnable() {
            @Override
            public void run() {
                if (StubAds.fails(placeId) || StubAds.empty(placeId)) {
                    listener.onAdFailed("no ad for " + placeId);
                    return;
                }
                addView(StubAds.banner(getContext(), StubAds.title(placeId, 1), new Runnable() {
                    @Override
                    public void run() {
                        listener.onAdClick(new JSONObject());
                    }
                }));
                listener.onAdReady(AdView.this);
                listener.onAdShow(new JSONObject());
            }
        });
    }
}
