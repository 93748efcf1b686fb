package com.ak.android.engine.nav;

import java.util.ArrayList;

/**
 * Stand-in for the AK SDK's native ad load listener.
 */
public interface NativeAdLoaderListener {
    void onAdLoadSuccess(ArrayList<NativeAd> ads);

    void onAdLoadFailed(int errorCode, String errorMsg);
}
