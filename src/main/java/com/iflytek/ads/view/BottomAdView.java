/*
 * Hosts a bottom banner. The constructor inflates a layout holding a close button and a container,
 * and addAdView puts the banner view into that container and shows the close button. A click on
 * the close button destroys or closes the banner and then notifies the context. The context is
 * cast to ExpandCallbacks.OnExpandClickListener, so a non-null context that does not implement it
 * throws ClassCastException during construction.
 */
package com.iflytek.ads.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.baidu.mobads.AdView;
import com.iflytek.ads.AdListener;
import com.iflytek.ads.AppResources;
import com.iflytek.ads.BaseAdView;
import com.iflytek.ui.vipexpand.ExpandCallbacks;
import com.iflytek.utility.DensityUtil;
import com.iflytek.voiceads.IFLYBannerAd;

/**
 * 底部ad
 */
public final class BottomAdView extends BaseAdView
        implements
            View.OnClickListener {
    

    
    /**
     * Called on close only when the banner is an AdView, so it must be assigned before such a
     * banner can be closed.
     */
    public AdListener closeListener;

    private View closeButton, adContent;

    private ViewGroup adContainer;

    private Context context;

    public View bottomLayout;

    private ExpandCallbacks.OnExpandClickListener callback;

    public BottomAdView(Context context) {
        this.context = context;
        this.callback = (ExpandCallbacks.OnExpandClickListener) context;

        if (this.context != null) {
            index = 1;
            bottomLayout = LayoutInflater.from(this.context).inflate(
                    AppResources.LayoutResources.home_bottom_ad_layout, null);
            closeButton = bottomLayout.findViewById(AppResources.IdResources.ad_close_iv);
            adContainer = (ViewGroup) bottomLayout.findViewById(AppResources.IdResources.ad_root_view);
            closeButton.setOnClickListener(this);
        }
    }

    /**
     * A WebView gets a fixed height of 50dp converted to pixels, and any other view fills the
     * container. Null is ignored and leaves the close button as it was. The last view added is the
     * one the close button acts on.
     */
    public void addAdView(View adV) {
        if (adV != null) {
            LinearLayout.LayoutParams layoutParams;
            if (adV instanceof WebView) {
                layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        DensityUtil.dip2px(50.0f, context));
            } else {
                layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            }
            adContainer.addView(adV, layoutParams);
            closeButton.setVisibility(View.VISIBLE);
            adContent = adV;
        }	
    }

    @Override
    public void onClick(View v) {
        // Exceptions from destroy or from the listeners are printed and do not propagate out of
        // the click.
        try {
            if (v.getId() == AppResources.IdResources.ad_close_iv) {
                if (adContent instanceof IFLYBannerAd) {
                    ((IFLYBannerAd) adContent).destroy();
                } else if (adContent instanceof AdView) {
                    closeListener.onADClose();
                }
                // onExpandClick(1) is sent on each close click whatever the banner type, whenever
                // the context implements the listener.
                if (callback != null)
                    callback.onExpandClick(1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
