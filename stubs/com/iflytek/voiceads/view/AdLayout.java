package com.iflytek.voiceads.view;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Stand-in for the voice ad SDK's ad container view; destroy() empties it and takes it off screen.
 */
public class AdLayout extends FrameLayout {

    public AdLayout(Context context) {
        super(context);
    }

    public void destroy() {
        removeAllViews();
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }
}
