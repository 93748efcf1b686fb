package com.ak.android.base.landingpage;

import android.content.Context;

/**
 * Stand-in for the AK SDK's landing page contract, which the app implements to open ad links.
 */
public interface ILandingPageView {
    void open(Context context, String url, ILandingPageListener listener);
}
