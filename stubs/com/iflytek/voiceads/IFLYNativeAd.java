package com.iflytek.voiceads;

import android.content.Context;

import com.iflytek.stubads.StubAds;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the voice SDK's native ad request: loadAd(n) answers its listener on the main looper
 * with n ads built from the unit id, or an empty list or error 70200 as StubAds' settings say.
 */
public class IFLYNativeAd {
    private final String unitId;
    private final IFLYNativeListener listener;
    private final Map<String, String> parameters = new HashMap<String, String>();

    public IFLYNativeAd(Context context, String unitId, IFLYNativeListener listener) {
        this.unitId = unitId;
        this.listener = listener;
    }

    public void setParameter(String key, String value) {
        parameters.put(key, value);
    }

    public void loadAd(final int count) {
        StubAds.post(new Runnable() {
            @Override
            public void run() {
                if (StubAds.fails(unitId)) {
                    listener.onAdFailed(new AdError(70200));
                    return;
                }
                List<NativeADDataRef> ads = new ArrayList<NativeADDataRef>();
                for (int i = 1; i <= count && !StubAds.empty(unitId); i++) {
                    ads.add(new NativeADDataRef(unitId, i));
                }
                listener.onADLoaded(ads);
            }
        });
    }
}
