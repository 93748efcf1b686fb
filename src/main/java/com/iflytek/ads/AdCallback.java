package com.iflytek.ads;

/**
 * Single result callback carrying a success flag, a payload and an error code.
 */
public interface AdCallback {
	void onResult(boolean result, Object data, int errorCode);
}
