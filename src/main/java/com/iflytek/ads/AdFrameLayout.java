/*
 * A frame layout that calls its listener's onRefresh after every layout pass while the view is on
 * screen, so an ad's exposure is reported only once it is laid out and shown.
 */
package com.iflytek.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * 广告根布局：显示在屏幕上并完成布局时通知曝光监听。
 */
public class AdFrameLayout extends FrameLayout {
	private AdRefreshListener exposuredListener;

	public AdFrameLayout(Context context) {
		super(context);
	}

	public AdFrameLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setExposuredListener(AdRefreshListener listener) {
		this.exposuredListener = listener;
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		// isShown is false while this view or any ancestor is not visible or not attached to a
		// window, so layouts of hidden ads report nothing.
		if (exposuredListener != null && isShown()) {
			exposuredListener.onRefresh();
		}
	}
}
