package com.baidu.mobads;

import android.app.Activity;
import android.content.Context;

import com.iflytek.stubads.StubAds;

/**
 * Stand-in for the Baidu interstitial: loadAd answers ready on the main looper, or failed when
 * StubAds' settings name the ad place id as failing or empty; showAd opens a dialog with the ad's
 * title (present), a tap reports a click, closing it reports the dismissal.
 */
public class InterstitialAd {
    private final String placeId;
    private InterstitialAdListener listener;

    public InterstitialAd(Context context, String placeId) {
        this.placeId = placeId;
    }

    public void setListener(InterstitialAdListener adListener) {
        listener = adListener;
    }

    public void loadAd() {
        StubAds.post(new Runnable() {
            @Override
            public void run() {
                if (StubAds.fails(placeId) || StubAds.empty(placeId)) {
                    listener.onAdFailed("no ad for " + placeId);
                } else {
                    listener.onAdReady();
                }
            }
        });
    }

    public void showAd(Activity activity) {
        StubAds.dialog(activity, StubAds.title(placeId, 1), new Runnable() {
            @Override
            public void run() {
                listener.onAdClick(InterstitialAd.this);
            }
        }, new Runnable() {
            @Override
            public void run() {
                listener.onAdDismissed();
            }
        });
        listener.onAdPresent();
    }
}
