package com.baidu.mobad.feeds;

import android.view.View;

import com.iflytek.stubads.StubAds;

/**
 * Stand-in for one Baidu feed ad: title, description and image URL built from its ad place id.
 */
public class NativeResponse {
    private final String placeId;
    private boolean impressed;

    NativeResponse(String placeId) {
        this.placeId = placeId;
    }

    public String getTitle() {
        return StubAds.title(placeId, 1);
    }

    public String getDesc() {
        return StubAds.desc(placeId);
    }

    public String getImageUrl() {
        return StubAds.image(placeId, 1);
    }

    public void recordImpression(View view) {
        impressed = impressed || view != null;
    }

    /** A click counts only on an ad whose impression was recorded. */
    public boolean handleClick(View view) {
        return impressed && view != null;
    }
}
