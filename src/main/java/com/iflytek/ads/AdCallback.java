package com.iflytek.ads;

/**
 * Single result callback carrying a success flag, a payload and the type of the ad SDK that answers.
 */
public interface AdCallback {
	void onResult(boolean result, Object data, int adType);
}
