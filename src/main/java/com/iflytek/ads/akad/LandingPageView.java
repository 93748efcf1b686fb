/*
 * Implements the AKAD landing-page hook by starting com.iflytek.ui.KuRingCordovaActivity in this
 * app with the URL in the "link_url" extra.
 */
package com.iflytek.ads.akad;

import android.content.Context;
import android.content.Intent;

import com.ak.android.base.landingpage.ILandingPageListener;
import com.ak.android.base.landingpage.ILandingPageView;

public final class LandingPageView implements ILandingPageView {

    public static LandingPageView create() {
        return new LandingPageView();
    }

    @Override
    public void open(Context context, String url, ILandingPageListener pListener) {
        Intent mIntent = new Intent();
        mIntent.setClassName(context.getPackageName(), "com.iflytek.ui.KuRingCordovaActivity");
        // FLAG_ACTIVITY_NEW_TASK lets startActivity work when the context is not an Activity.
        mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mIntent.putExtra("link_url", url);
        context.startActivity(mIntent);
    }
}
