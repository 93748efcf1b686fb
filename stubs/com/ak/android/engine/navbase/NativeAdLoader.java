package com.ak.android.engine.navbase;

import com.ak.android.engine.nav.NativeAd;
import com.ak.android.engine.nav.NativeAdLoaderListener;
import com.iflytek.stubads.StubAds;

import java.util.ArrayList;

/**
 * Stand-in for the AK SDK's native ad loader: loadAds answers on the main looper with one ad built
 * from the unit id, or an empty list or error 40001 as StubAds' settings say; nothing after destroy.
 */
public class NativeAdLoader {
    private final String unitId;
    private final NativeAdLoaderListener listener;
    private boolean destroyed;

    public NativeAdLoader(String unitId, NativeAdLoaderListener listener) {
        this.unitId = unitId;
        this.listener = listener;
    }

    public void loadAds() {
        StubAds.post(new Runnable() {
            @Override
            public void run() {
                if (destroyed) {
                    return;
                }
                if (StubAds.fails(unitId)) {
                    listener.onAdLoadFailed(40001, "no ad for " + unitId);
                    return;
                }
                ArrayList<NativeAd> ads = new ArrayList<NativeAd>();
                if (!StubAds.empty(unitId)) {
                    ads.add(new NativeAd(unitId));
                }
                listener.onAdLoadSuccess(ads);
            }
        });
    }

    public void destroy() {
        destroyed = true;
    }
}
