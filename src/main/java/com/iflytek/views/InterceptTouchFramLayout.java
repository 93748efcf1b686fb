/*
 * Frame layout that notices taps on its children without taking them. On each ACTION_UP seen in
 * onInterceptTouchEvent, it calls onAdTouched when its context implements TouchListener. It then
 * returns false, so the children still get the event.
 */
package com.iflytek.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * 广告容器：内容（如网页广告）被点击时通知宿主，宿主为实现了 {@link TouchListener} 的界面。
 * 触摸事件不被拦截，仍交给内容处理。
 */
public class InterceptTouchFramLayout extends FrameLayout {

    public interface TouchListener {
        void onAdTouched();
    }

    public InterceptTouchFramLayout(Context context) {
        super(context);
    }

    public InterceptTouchFramLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The context itself must implement TouchListener; a wrapping context gets no callback.
        if (ev.getAction() == MotionEvent.ACTION_UP && getContext() instanceof TouchListener) {
            ((TouchListener) getContext()).onAdTouched();
        }
        return false;
    }
}
