/*
 * Shows a single large-image native ad with a source label. bindAdData takes an ad object of one
 * of three SDK types, pulls the image URL and source mark from it and redraws. canShow reports
 * exposure to that SDK and latches the clickable flag, and onClick forwards taps to the same
 * object and logs a click event with a per-type code. Exposure is retried when the view is
 * attached to a window and, if the inflated root is an AdFrameLayout, when that layout signals a
 * refresh.
 */
package com.iflytek.ads.view;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ak.android.engine.nav.NativeAd;
import com.alibaba.fastjson.JSON;
import com.baidu.mobad.feeds.NativeResponse;
import com.facebook.drawee.view.SimpleDraweeView;
import com.iflytek.ads.AdFrameLayout;
import com.iflytek.ads.AdRefreshListener;
import com.iflytek.ads.AppResources;
import com.iflytek.ads.BaseAdView;
import com.iflytek.ads.akad.AkAdInfo;
import com.iflytek.utility.ImageLoader;
import com.iflytek.utility.StringUtil;
import com.iflytek.utility.TextUtil;
import com.iflytek.voiceads.NativeADDataRef;

/**
 * 大图广告
 */
public final class SdvAdView extends BaseAdView  implements
        View.OnClickListener {
    

    private String imageUrl;

    private String sourceMark;

    private Object adData;
    
    private FrameLayout rootLayout;

    private View adView;

    private TextView labelView;

    private SimpleDraweeView imageView;

    private Context context;
    
    private String slotId;

    /**
     * Starts with an empty image and mark, so the label reads only the ad text until data is
     * bound.
     */
    public SdvAdView(Context context,String stId) {
        this(context, "", "", stId);
    }

    private SdvAdView(Context context, String imageUrl, String sourceMark, String stId) {
        this.context = context;
        this.imageUrl = imageUrl;
        this.sourceMark = sourceMark;
        this.slotId = stId;

        // With a null context nothing is inflated and the view fields stay null, so createView
        // returns null.
        if (this.context != null) {
        	index = 2;
            adView = LayoutInflater.from(this.context).inflate(
                    AppResources.LayoutResources.sdv_ad_layout, null);
            labelView = (TextView) adView.findViewById(AppResources.IdResources.ad_label);
            imageView = (SimpleDraweeView) adView.findViewById(AppResources.IdResources.ad_sdv);
            
            rootLayout = (FrameLayout)adView.findViewById(AppResources.IdResources.ad_rootview);
            imageView.setOnClickListener(this);
            adView.setOnClickListener(this);

            ImageLoader.loadImage(imageView, this.imageUrl);
            // A non-empty mark is prefixed with a bar; mark X gives "X|广告".
            labelView.setText(StringUtil
                    .isNotEmpty(this.sourceMark) ? String.format("%1s|广告", this.sourceMark)
                    : "广告");

            // This refresh callback is the only caller that passes true, so NativeAd data is
            // reported as shown only through it.
            if(adView instanceof AdFrameLayout)
            	((AdFrameLayout)adView).setExposuredListener(new AdRefreshListener() {
					
					@Override
					public void onRefresh() {
						canShow(true);
					}
				});
            // Attach passes false, so it can only latch exposure for NativeADDataRef data, whose
            // SDK decides the result.
            adView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener()
			{
				public void onViewDetachedFromWindow(View v)
				{
					
				}
				
				public void onViewAttachedToWindow(View v)
				{
					canShow(false);
				}
			});
        }
    }

	/**
	 * Null input is ignored. Fields are overwritten per type before adData is replaced, and
	 * clickable is reset so the new ad reports its own exposure. An object of any other type is
	 * still stored but keeps the previous image URL and mark.
	 */
	public void bindAdData( Object adData) {
		if(adData != null)
		{
			AkAdInfo adInfo = null;
			if(adData instanceof NativeADDataRef)
			{
				NativeADDataRef adDataObject = (NativeADDataRef)adData;
				imageUrl = adDataObject.getImage();
				sourceMark = adDataObject.getAdSourceMark();
			}
			else if(adData instanceof NativeAd)
			{
				sourceMark = "";
				try
				{
					adInfo = JSON.parseObject(String.valueOf(((NativeAd)adData).getContent()), AkAdInfo.class);
				}
				catch(Exception e){}
				if(adInfo != null)
					imageUrl = adInfo.contentimg;
				else
					return; // content that does not parse is not bound; the current ad stays
			}
			else if (adData != null && adData instanceof NativeResponse) {
				NativeResponse adDataObject = (NativeResponse) adData;
				imageUrl = adDataObject.getImageUrl();
				// An empty title gives an empty mark. For this type the impression is recorded on
				// the root frame at bind time, not in canShow.
				sourceMark = adDataObject.getTitle().equals("")?"":adDataObject.getTitle();
				adDataObject.recordImpression(rootLayout);
			}

			this.adData = adData;
			clickable = false;
			// An empty URL skips the reload and leaves the previous image on screen.
			if (TextUtil.isNotEmpty(imageUrl))
				ImageLoader.loadImage(imageView, imageUrl);

			labelView.setText(StringUtil
                    .isNotEmpty(sourceMark) ? String.format("%1s|广告", sourceMark)
                    : "广告");
			
			// Retries exposure at once. Because false is passed, only NativeADDataRef data can
			// latch here.
			canShow(false);
		}
		
	}
	
	/**
	 * Once clickable is true, the method returns true without calling the SDK again, so each bound
	 * ad is reported at most once until the next bind resets the flag. NativeADDataRef lets its
	 * SDK decide through onExposured, and NativeAd is marked shown whenever itemShow is true.
	 * NativeResponse data never sets the flag here, so the method returns false for it.
	 */
	@Override
	public boolean canShow(boolean itemShow)
	{
		if(!clickable)
		{
			if (adData instanceof NativeADDataRef)
			{
				clickable = ((NativeADDataRef) adData).onExposured(adView);
				if(clickable)
					sendAnalyseData(context, slotId, "evt_analyse_exposure",1);
			} else if (adData instanceof NativeAd) {
				if(!itemShow)
					return false;
				
				
				((NativeAd) adData).onAdShowed(adView);
				sendAnalyseData(context, slotId, "evt_analyse_exposure",3);
				clickable = true;
			}
			if(clickable)
				Log.e("SdvADView", "onAdExposured:" + clickable);
		}
		return clickable;
	}

	@Override
    public View createView() {
        return adView;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Both the image and the root carry this listener, so a tap on either forwards. The
        // NativeAd branch casts the context to Activity, and any exception from that cast or the
        // SDK is printed by the catch below.
        if (id == AppResources.IdResources.ad_sdv || id == AppResources.IdResources.ad_rootview) {
            try {
                if (adData instanceof NativeADDataRef)
                {
                	((NativeADDataRef) adData).onClicked(view);
                	sendAnalyseData(context, slotId, "evt_analyse_click",1);
                }
                else if (adData instanceof NativeAd) {
                	((NativeAd) adData).onAdClick((Activity)context, view);
                	sendAnalyseData(context, slotId, "evt_analyse_click",3);
                }
                else if(adData instanceof NativeResponse){
                	((NativeResponse) adData).handleClick(rootLayout);
                    sendAnalyseData(context, slotId, "evt_analyse_click",6);
                }
				Log.e("SdvADView", "onClicked");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
