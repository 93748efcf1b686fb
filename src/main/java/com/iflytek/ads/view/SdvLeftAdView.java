/*
 * Shows a native ad with a small image on the left and a title and subtitle beside it, in one of
 * three layout styles fixed at construction. The constructor inflates the views and sizes them by
 * style. bindAdData copies the title, subtitle, image URL and source mark out of one of three SDK
 * ad types and redraws using the same style rules. canShow reports exposure once per bound ad, and
 * onClick forwards taps to the bound SDK object along with an analytics event. Attaching the root
 * to a window retries exposure.
 */
package com.iflytek.ads.view;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ak.android.engine.nav.NativeAd;
import com.alibaba.fastjson.JSON;
import com.baidu.mobad.feeds.NativeResponse;
import com.facebook.drawee.view.SimpleDraweeView;
import com.iflytek.ads.AppResources;
import com.iflytek.ads.BaseAdView;
import com.iflytek.ads.akad.AkAdInfo;
import com.iflytek.utility.DensityUtil;
import com.iflytek.utility.ImageLoader;
import com.iflytek.utility.StringUtil;
import com.iflytek.utility.TextUtil;
import com.iflytek.voiceads.NativeADDataRef;

/**
 * 左图ad
 */
public final class SdvLeftAdView extends BaseAdView  implements
        View.OnClickListener {
    
/**
 * Slot id sent with every exposure and click analytics event.
 */
private String slotId;
	/**
	 * Style 1 uses a 70x70dp image with the mark in its own view, and style 2 uses a 90x60dp image
	 * with the mark folded into the label. Any other value, including the default 0, takes the
	 * full-width branch.
	 */
	private int layoutStyle = 0;

	private View rootView, titleLayout;
    private LinearLayout baseLayout;

    private String title;

    private String subTitle;

    private String imageUrl;

    private String sourceMark;

    private TextView titleView;

    private TextView contentView, markView, labelView;

    private FrameLayout imageLayout;

    private Object adData;

    private SimpleDraweeView imageView;

    private Context context;

    /**
     * Delegates with style 0.
     */
    public SdvLeftAdView(Context context,String stId) {
        this(context, 0,  stId);
    }

    public SdvLeftAdView(Context context, int style, String stId) {
        this(context, style, "", "", "", "", stId);
    }
    
    /**
     * Starts every text and the URL empty, so the title and subtitle rows begin hidden and only
     * the label shows.
     */
    private SdvLeftAdView(Context context, int style, String title, String subTitle,
                             String imageUrl, String sourceMark, String stid) {
        this.context = context;
        this.layoutStyle = style;
        this.title = title;
        this.subTitle = subTitle;
        this.imageUrl = imageUrl;
        this.sourceMark = sourceMark;
        this.slotId = stid;
        // A null context skips inflation and leaves all view fields null.
        if (this.context != null) {
            rootView = LayoutInflater.from(this.context).inflate(
                    AppResources.LayoutResources.sdv_left_ad_layout, null);
            baseLayout = (LinearLayout) rootView.findViewById(AppResources.IdResources.ad_base_layout);
            titleLayout = rootView.findViewById(AppResources.IdResources.title_layout);
            titleView = (TextView) rootView.findViewById(AppResources.IdResources.title_tv);
            contentView = (TextView) rootView.findViewById(AppResources.IdResources.content_tv);
            imageView = (SimpleDraweeView) rootView.findViewById(AppResources.IdResources.ad_sdv);
            markView = (TextView) rootView.findViewById(AppResources.IdResources.ad_label);
            labelView = (TextView) rootView.findViewById(AppResources.IdResources.ad_label2);
            imageLayout = (FrameLayout) rootView.findViewById(AppResources.IdResources.sdv_layout);
            rootView.setOnClickListener(this);

            if (layoutStyle == 1) {
                // Mutates the inflated layout params in place, so the image frame's params must be
                // LinearLayout params for this cast to succeed.
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) imageLayout.getLayoutParams();
                layoutParams.height = DensityUtil.dip2px(70.0f, this.context);
                layoutParams.width = DensityUtil.dip2px(70.0f, this.context);
                labelView.setVisibility(View.VISIBLE);
                labelView.setText("广告");

                if (StringUtil.isNotEmpty(this.sourceMark)) {
                    markView.setVisibility(View.VISIBLE);
                    markView.setText(this.sourceMark);
                } else
                    markView.setVisibility(View.GONE);
                contentView.setMaxLines(1);

            } else if (layoutStyle == 2) {
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) imageLayout.getLayoutParams();
                layoutParams.height = DensityUtil.dip2px(60.0f, this.context);
                layoutParams.width = DensityUtil.dip2px(90.0f, this.context);
                markView.setVisibility(View.GONE);
                labelView.setVisibility(View.VISIBLE);
                // Style 2 merges the mark into the label; mark X gives "X|广告". Styles 0 and 1 show
                // the mark in its own view instead.
                labelView.setText(StringUtil.isNotEmpty(this.sourceMark) ? String.format(
                        "%1s|广告", this.sourceMark) : "广告");
                contentView.setMaxLines(1);
            } else {
                // Only the full-width branch replaces the root's params, with full width and
                // wrapped height.
                ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                rootView.setLayoutParams(layoutParams);
                labelView.setVisibility(View.VISIBLE);
                labelView.setText("广告");
                if (StringUtil.isNotEmpty(this.sourceMark)) {
                    markView.setVisibility(View.VISIBLE);
                    markView.setText(this.sourceMark);
                } else
                    markView.setVisibility(View.GONE);
            }
            titleView.setText(this.title);
            contentView.setText(this.subTitle);

            ImageLoader.loadImage(imageView, this.imageUrl);
            // The title and subtitle rows hide when their text is empty, so an ad with a title but
            // no subtitle shows a single text line.
            if (StringUtil.isNotEmpty(this.title))
                titleLayout.setVisibility(View.VISIBLE);
            else
                titleLayout.setVisibility(View.GONE);

            if (StringUtil.isNotEmpty(this.subTitle))
                contentView.setVisibility(View.VISIBLE);
            else
                contentView.setVisibility(View.GONE);
            
            canShow(false);
            // Attach passes true, so NativeAd data counts as shown as soon as the view is
            // attached.
            rootView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener()
			{
				public void onViewDetachedFromWindow(View v)
				{
					
				}
				
				public void onViewAttachedToWindow(View v)
				{
					canShow(true);
				}
			});
        }
    }

	/**
	 * Null is ignored. Each SDK type fills the text and URL fields its own way. An unrecognized
	 * type is still stored but leaves the previous fields, and clickable is reset so the new ad
	 * reports exposure afresh.
	 */
	public void bindAdData( Object adData) {
		if(adData != null)
		{
			AkAdInfo adInfo = null;
			if(adData instanceof NativeADDataRef)
			{
				NativeADDataRef adDataObject = (NativeADDataRef)adData;
				title = adDataObject.getTitle();
				subTitle = adDataObject.getSubTitle();
				imageUrl = adDataObject.getImage();
				sourceMark = adDataObject.getAdSourceMark();
			}
			else if(adData instanceof NativeAd)
			{
				// The mark is cleared before parsing, so a failed parse keeps the old ad but with
				// an empty mark.
				sourceMark = "";
				try
				{
					adInfo = JSON.parseObject(String.valueOf(((NativeAd)adData).getContent()), AkAdInfo.class);
				}
				catch(Exception e){}
				if(adInfo != null)
				{
					title = adInfo.title;
					subTitle = adInfo.ext_text;
					imageUrl = adInfo.contentimg;
				}
				else
					return; // content that does not parse is not bound; the current ad stays
			}
			else if(adData instanceof NativeResponse)
			{
				NativeResponse adDataObject = (NativeResponse)adData;
				title = adDataObject.getTitle();
				subTitle = adDataObject.getDesc();
				imageUrl = adDataObject.getImageUrl();
				sourceMark = "";
				// For this type the impression is recorded here on the base layout, not in
				// canShow.
				adDataObject.recordImpression(baseLayout);
			}
			
			this.adData = adData;
			clickable = false;
			// An empty URL keeps the old image, while the title and subtitle texts are rewritten
			// on every bind.
			if (TextUtil.isNotEmpty(imageUrl))
				ImageLoader.loadImage(imageView, imageUrl);
			
			// Repeats the constructor's per-style label rules because the mark may have changed.
			// The image size set in the constructor persists.
			if (layoutStyle == 1) {
				labelView.setVisibility(View.VISIBLE);
                labelView.setText("广告");
                if (StringUtil.isNotEmpty(sourceMark)) {
                    markView.setVisibility(View.VISIBLE);
                    markView.setText(sourceMark);
                } else
                    markView.setVisibility(View.GONE);
                
			} else if (layoutStyle == 2) {
				markView.setVisibility(View.GONE);
                labelView.setVisibility(View.VISIBLE);
                labelView.setText(StringUtil.isNotEmpty(sourceMark) ? String.format(
                        "%1s|广告", sourceMark) : "广告");
			} else {
				labelView.setVisibility(View.VISIBLE);
                labelView.setText("广告");
                if (StringUtil.isNotEmpty(sourceMark)) {
                    markView.setVisibility(View.VISIBLE);
                    markView.setText(sourceMark);
                } else
                    markView.setVisibility(View.GONE);
			}
			titleView.setText(title);
            contentView.setText(subTitle);
            if (StringUtil.isNotEmpty(title))
                titleLayout.setVisibility(View.VISIBLE);
            else
                titleLayout.setVisibility(View.GONE);

            if (StringUtil.isNotEmpty(subTitle))
                contentView.setVisibility(View.VISIBLE);
            else
                contentView.setVisibility(View.GONE);
			
			// A non-null window token means the root is attached, so NativeAd data bound to an
			// attached view is reported at once rather than on the next attach.
			canShow(rootView.getWindowToken() != null);
		}
	}
    
	/**
	 * Latches clickable, so after the first success it returns true without calling the SDK.
	 * NativeADDataRef asks onExposured, and NativeAd is reported whenever itemShow is true.
	 * NativeResponse data never latches, so the method returns false for it.
	 */
	@Override
	public boolean canShow(boolean itemShow)
	{
		if(!clickable)
		{
			if (adData instanceof NativeADDataRef)
			{
				clickable = ((NativeADDataRef) adData).onExposured(rootView);
				if(clickable)
					sendAnalyseData(context, slotId, "evt_analyse_exposure",1);
			} else if (adData instanceof NativeAd) {
				if(!itemShow)
					return false;
				
				
				((NativeAd) adData).onAdShowed(rootView);
				sendAnalyseData(context, slotId, "evt_analyse_exposure",3);
				clickable = true;
			}
			if(clickable)
				Log.e("SdvLeftADView", "onAdExposured:" + clickable);
		}
		return clickable;
	}

    @Override
    public View createView() {
        return rootView;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Only a view with the base layout id forwards the click.
        if (id == AppResources.IdResources.ad_base_layout) {
            try {
                if (adData instanceof NativeADDataRef)
                {
                	((NativeADDataRef) adData).onClicked(view);
                	sendAnalyseData(context, slotId, "evt_analyse_click",1);
                }
                else if(adData instanceof NativeAd)
                {
                	((NativeAd) adData).onAdClick((Activity)context, view);
                	sendAnalyseData(context, slotId, "evt_analyse_click",3);
                }
                else {
                	((NativeResponse) adData).handleClick(baseLayout);
                    sendAnalyseData(context, slotId, "evt_analyse_click",6);
                }
				Log.e("SdvLeftADView", "onClicked");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
