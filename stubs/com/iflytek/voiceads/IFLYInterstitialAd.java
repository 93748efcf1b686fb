package com.iflytek.voiceads;

import android.app.Dialog;
import android.content.Context;

import com.iflytek.stubads.StubAds;
import com.iflytek.voiceads.view.AdLayout;

/**
 * Stand-in for the voice SDK's interstitial: loadAd answers on the main looper (error 70200 when
 * StubAds' settings name the unit id as failing or empty); showAd opens a dialog with the ad's
 * title and reports exposure, a tap reports a click, closing it reports the close.
 */
public class IFLYInterstitialAd extends AdLayout {
    private final String unitId;
    private IFLYAdListener listener;
    private Dialog dialog;

    private IFLYInterstitialAd(Context context, String unitId) {
        super(context);
        this.unitId = unitId;
    }

    public static IFLYInterstitialAd createInterstitialAd(Context context, String unitId) {
        return new IFLYInterstitialAd(context, unitId);
    }

    public void setAdSize(IFLYAdSize size) {
    }

    public void setParameter(String key, String value) {
    }

    public void loadAd(IFLYAdListener adListener) {
        listener = adListener;
        StubAds.answer(unitId, adListener);
    }

    public void showAd() {
        dialog = StubAds.dialog(getContext(), StubAds.title(unitId, 1), new Runnable() {
            @Override
            public void run() {
                listener.onAdClick();
            }
        }, new Runnable() {
            @Override
            public void run() {
                listener.onAdClose();
            }
        });
        listener.onAdExposure();
    }

    public void destroyAd() {
        if (dialog != null) {
            dialog.dismiss();
        }
        destroy();
    }
}
