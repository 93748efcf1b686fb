package com.iflytek.voiceads;

import android.content.Context;

import com.iflytek.stubads.StubAds;
import com.iflytek.voiceads.view.AdLayout;

/**
 * Stand-in for the voice SDK's banner: loadAd answers on the main looper (error 70200 when StubAds'
 * settings name the unit id as failing or empty); showAd shows the ad's title strip and reports
 * exposure, a tap on it reports a click; destroy (its close) reports the close.
 */
public class IFLYBannerAd extends AdLayout {
    private final String unitId;
    private IFLYAdListener listener;

    private IFLYBannerAd(Context context, String unitId) {
        super(context);
        this.unitId = unitId;
    }

    /** Null when there is no unit id. */
    public static IFLYBannerAd createBannerAd(Context context, String unitId) {
        return unitId == null ? null : new IFLYBannerAd(context, unitId);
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
        removeAllViews();
        addView(StubAds.banner(getContext(), StubAds.title(unitId, 1), new Runnable() {
            @Override
            public void run() {
                listener.onAdClick();
            }
        }));
        listener.onAdExposure();
    }

    @Override
    public void destroy() {
        super.destroy();
        if (listener != null) {
            listener.onAdClose();
        }
    }
}
