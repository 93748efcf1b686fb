package com.ak.android.shell;

import android.content.Context;

import com.ak.android.engine.nav.NativeAdLoaderListener;
import com.ak.android.engine.navbase.NativeAdLoader;

/**
 * Stand-in for the AK SDK's entry point: hands out a native ad loader for a unit id (none without
 * one).
 */
public final class AKAD {

    public static NativeAdLoader getNativeAdLoader(Context context, String unitId, NativeAdLoaderListener listener) {
        return unitId == null ? null : new NativeAdLoader(unitId, listener);
    }
}
