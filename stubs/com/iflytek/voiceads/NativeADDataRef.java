package com.iflytek.voiceads;

import android.view.View;

import com.iflytek.stubads.StubAds;

import java.util.List;

/**
 * Stand-in for one voice SDK native ad: texts and image URLs built from its unit id and position.
 */
public class NativeADDataRef {
    private final String unitId;
    private final int n;
    private boolean exposured;

    NativeADDataRef(String unitId, int n) {
        this.unitId = unitId;
        this.n = n;
    }

    public String getTitle() {
        return StubAds.title(unitId, n);
    }

    public String getSubTitle() {
        return StubAds.desc(unitId);
    }

    public String getImage() {
        return StubAds.image(unitId, n);
    }

    public String getIcon() {
        return StubAds.image(unitId, 0);
    }

    public List<String> getImgUrls() {
        return StubAds.images(unitId);
    }

    public String getAdtype() {
        return "redirect";
    }

    public String getAdSourceMark() {
        return StubAds.mark(unitId);
    }

    /** True once the ad has been shown in a view. */
    public boolean onExposured(View view) {
        exposured = exposured || view != null;
        return exposured;
    }

    /** A click counts only on an exposed ad. */
    public boolean onClicked(View view) {
        return exposured && view != null;
    }
}
