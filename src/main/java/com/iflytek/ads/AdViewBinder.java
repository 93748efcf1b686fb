package com.iflytek.ads;

import android.view.View;

/**
 * Binds data to a view; AdItem keeps one as its listener.
 */
public interface AdViewBinder {
	void bindView(final Object data, final View view, final int action);
}
