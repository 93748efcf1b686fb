package com.ak.android.engine.nav;

import android.app.Activity;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.iflytek.stubads.StubAds;

/**
 * Stand-in for one AK native ad. getContent() is the ad's JSON (title, ext_text, contentimg, imgs),
 * built from its unit id, as com.iflytek.ads.akad.AkAdInfo parses it.
 */
public class NativeAd {
    private final String unitId;
    private boolean showed;

    public NativeAd(String unitId) {
        this.unitId = unitId;
    }

    public Object getContent() {
        JSONObject content = new JSONObject();
        content.put("title", StubAds.title(unitId, 1));
        content.put("ext_text", StubAds.desc(unitId));
        content.put("contentimg", StubAds.image(unitId, 1));
        content.put("imgs", StubAds.images(unitId));
        return content;
    }

    public void onAdShowed(View view) {
        showed = showed || view != null;
    }

    /** A click counts only on an ad that was shown. */
    public boolean onAdClick(Activity activity, View view) {
        return showed && view != null;
    }

    public void destroy() {
        showed = false;
    }
}
