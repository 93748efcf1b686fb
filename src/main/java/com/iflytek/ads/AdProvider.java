/*
 * Contract for ad SDK wrappers: capability checks and loading data through an AdCallback, binding
 * and unbinding views and forwarding touches, plus a per-slot flow that reports status, shows or
 * requests ads through an AdListener, and destroys them by slot id.
 */
package com.iflytek.ads;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

public interface AdProvider {

	// 广告misc
	boolean isAdAvailable(Context context);

	boolean isAdSupported(Context context);

	boolean isInitialized(Context context);

	boolean loadAdData(Context context, AdCallback callback);

	boolean bindAdView(View view, String adSlotId);

	void unbindAdView(View view, String adSlotId);

	void onAdTouch(MotionEvent event, String adSlotId);

	// 广告2
	int getAdStatus(Context context, String adSlotId);

	int showAd2(Context context, String adSlotId, ViewGroup container, AdListener listener);

	int requestAd(Context context, String adSlotId, String adSlotName, int adNum, AdListener listener);

	void destroyAd2(String adSlotId);
}
