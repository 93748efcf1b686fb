/*
 * Provider that does nothing: every check and bind returns false, every status, show and request
 * call returns 0, and unbind, touch and destroy are empty. AdManager returns it when the chosen
 * source code is not 1, 4 or 9, so callers get a provider object instead of null.
 */
package com.iflytek.ads;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

public final class NoopAdProvider extends BaseAdProvider {

	@Override
	public final boolean isAdAvailable(Context context) {
		return false;
	}

	@Override
	public final boolean isAdSupported(Context context) {
		return false;
	}

	@Override
	public final boolean isInitialized(Context context) {
		return false;
	}

	@Override
	public final boolean loadAdData(Context context, AdCallback callback) {
		return false;
	}

	@Override
	public final boolean bindAdView(View view, String adSlotId) {
		return false;
	}

	@Override
	public final void unbindAdView(View view, String adSlotId) {
	}

	@Override
	public final void onAdTouch(MotionEvent event, String adSlotId) {
	}

	@Override
	public final int getAdStatus(Context context, String adSlotId) {
		return 0;
	}

	@Override
	public final int showAd2(Context context, String adSlotId, ViewGroup container, AdListener listener) {
		return 0;
	}

	@Override
	public final int requestAd(Context context, String adSlotId, String adSlotName, int adNum, AdListener listener) {
		return 0;
	}

	@Override
	public final void destroyAd2(String adSlotId) {
	}
}
