/*
 * Callback with three outcomes: a loaded view, a failure with code and reason, or a close.
 */
package com.iflytek.ads;

import android.view.View;

public interface AdListener {
	void onADLoadSuccess(View view);

	void onADLoadFailed(int errorCode, String reason);

	void onADClose();
}
