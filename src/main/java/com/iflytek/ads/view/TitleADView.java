/*
 * Shows one native ad as a title plus one image. bindAd fills it from whichever of three SDK ad
 * types it is given, and exposure and clicks are reported to that SDK and through sendAnalyseData.
 * The constructor inflates and sizes the layout once. bindAd then swaps the text, label and image
 * in place, resets clickable and calls canShow, which the attach listener also calls each time the
 * view reaches a window. The clickable flag shared by these calls limits exposure to one report
 * per bound ad, and clicks reach onClick only through the image view.
 */
package com.iflytek.ads.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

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
 * 标题+1张图片的广告视图
 */


public final class TitleADView extends BaseAdView implements View.OnClickListener{

	private Context context; //上下文
	private Object ad; //广告对象
	private String title; //标题
	private String imageUrl; //图片链接
	private String sourceMark; //广告来源标识
	private String adUnitId; // 广告ID
	private String slotId;  // 广告位ID
	private View adView; //广告视图
	private LinearLayout baseLayout; //根布局
	private TextView titleView; //标题
	private View titleLayout; //标题布局
	private TextView labelView; //广告标签
	private SimpleDraweeView imageView; //图片
	/**
	 * style only shapes the layout in the constructor; binding a new ad never reads it.
	 */
	private int style = 0; //样式

	public TitleADView(Context context, String slotId){
		this(context, 0, slotId);
	}

	/**
	 * @param context
	 * @param style 0: 3:1(宽)图片   1: 小图
	 */
	public TitleADView(Context context, int style, String slotId){
		this(context, style, "", "", "", "", slotId);
	}

	private TitleADView(
			Context context,
			int style,
			String title,
			String imageUrl,
			String sourceMark,
			String adUnitId,
            String slotId){
		this.context = context;
		this.style = style;
		this.title = title;
		this.imageUrl = imageUrl;
		this.sourceMark = sourceMark;
		this.adUnitId = adUnitId;
		this.slotId = slotId;

		// A null context skips all view setup, leaving every view field null and createView
		// returning null.
		if( this.context != null ){
			adView = LayoutInflater.from(this.context).inflate(
					AppResources.LayoutResources.title_ad_layout, null);
			baseLayout = (LinearLayout)adView.findViewById(AppResources.IdResources.ad_base_layout);
			titleLayout = adView.findViewById(AppResources.IdResources.title_layout);
			titleView = (TextView)adView.findViewById(AppResources.IdResources.title_tv);
			imageView = (SimpleDraweeView)adView.findViewById(AppResources.IdResources.ad_sdv);
			// Only the image gets the click listener, so taps on the title or label do nothing.
			imageView.setOnClickListener(this);
			labelView = (TextView)adView.findViewById(AppResources.IdResources.ad_label);

			// Style 1 is the small-image form, with fixed heights of 46dp for the image area and
			// 30dp for the title row. The title row is found again through the same title_layout
			// id that titleLayout holds.
			if (this.style == 1) {
				View sdvLayout = adView.findViewById(AppResources.IdResources.sdv_layout);
				View lableLayout = adView.findViewById(AppResources.IdResources.title_layout);
				LinearLayout.LayoutParams sdvLp = (LinearLayout.LayoutParams) sdvLayout.getLayoutParams();
				LinearLayout.LayoutParams labelLp = (LinearLayout.LayoutParams) lableLayout.getLayoutParams();

				sdvLp.height = DensityUtil.dip2px(46.0F, this.context);
				labelLp.height = DensityUtil.dip2px(30.0F, this.context);

				titleView.setTextSize(14);
				titleView.setTextColor(Color.parseColor("#333333"));
			} else {
				View sdvLayout = adView.findViewById(AppResources.IdResources.sdv_layout);
				LinearLayout.LayoutParams sdvLp = (LinearLayout.LayoutParams) sdvLayout.getLayoutParams();
				// The 3:1 width is derived from the height the layout gives sdv_layout, so that
				// height must be a fixed pixel size; e.g. 120px tall gives 360px wide.
				sdvLp.width = sdvLp.height * 3;

				// 默认3:1
				adView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			}

			titleView.setText(title);
			// %1s only sets a minimum width of one, which a non-empty mark always meets, so a mark
			// of "X" yields "X|广告".
			labelView.setText(StringUtil.isNotEmpty(sourceMark) ? String.format("%1s|广告", sourceMark) : "广告");
			ImageLoader.load(imageView, imageUrl);

			if (StringUtil.isNotEmpty(title)) {
				titleLayout.setVisibility(View.VISIBLE);
			} else {
				titleLayout.setVisibility(View.GONE);
			}
			// ad is still null here, so this call reports nothing; the attach listener below
			// repeats the check once the view is attached to a window.
			canShow(false);
			adView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
				@Override
				public void onViewAttachedToWindow(View v) {
					// Runs on every attach; for ak ads this is where exposure is usually sent,
					// since canShow refuses them while detached.
					canShow(true);
				}
				@Override
				public void onViewDetachedFromWindow(View v) {
				}
			});
		}
	}

	//绑定广告数据
	public void bindAd(Object ad){
		// A null ad leaves the current ad, its content and its exposure state untouched.
		if( ad == null )return;

		if( ad instanceof NativeADDataRef){
			this.title = ((NativeADDataRef)ad).getTitle();
			this.imageUrl = ((NativeADDataRef)ad).getImage();
			this.sourceMark = ((NativeADDataRef)ad).getAdSourceMark();
		}else if(ad instanceof com.ak.android.engine.nav.NativeAd){
			this.sourceMark = "";
			AkAdInfo info = null;
			try{
				info = JSON.parseObject(String.valueOf(((com.ak.android.engine.nav.NativeAd) ad).getContent()),  AkAdInfo.class);
			}catch(Exception e){
			}
			if(info != null){
				this.title = info.title;
				this.imageUrl = info.contentimg;
			}else{
				// Content that does not parse is not bound: the view keeps showing and reporting the current ad.
				return;
			}
		} else if (ad instanceof com.baidu.mobad.feeds.NativeResponse) {
			NativeResponse baiduAd = (NativeResponse) ad;
			imageUrl = baiduAd.getImageUrl();
			// An empty Baidu title falls back to "广告" so the title row stays visible.
			title = baiduAd.getTitle().equals("") ? "广告":baiduAd.getTitle();
			sourceMark = "";
			// Baidu impressions are recorded here at bind time, not in canShow, which has no Baidu
			// branch, so clickable stays false for these ads.
			baiduAd.recordImpression(imageView);
		}
		// An ad of any other type is still stored, but title, image and mark keep the previous
		// ad's values.
		this.ad = ad;
		// A new ad has not been exposed yet.
		clickable = false;
		// An empty URL leaves the previous image in place rather than clearing it.
		if (TextUtil.isNotEmpty(imageUrl)) {
			ImageLoader.load(imageView, imageUrl);
		}
		labelView.setText(StringUtil.isNotEmpty(sourceMark) ? String.format("%1s|广告", sourceMark) : "广告");
		titleView.setText(title);

		if (StringUtil.isNotEmpty(title)) {
			titleLayout.setVisibility(View.VISIBLE);
		} else {
			titleLayout.setVisibility(View.GONE);
		}
		// NativeADDataRef ads report exposure right at bind, attached or not; ak ads only when the
		// view is already attached, else once it attaches.
		canShow(adView.getWindowToken() != null);
	}

	/*曝光判断*/
	@Override
	public boolean canShow(boolean isAttachedToWindow){
		// Once clickable is true later calls return early, so exposure is sent at most once per
		// bound ad.
		if(clickable){
			return clickable;
		}

		if( ad instanceof NativeADDataRef){
			// clickable follows the SDK result; if it is false, the next call reports again, and
			// the analytics event waits for the exposure the SDK accepts.
			clickable = ((NativeADDataRef) ad).onExposured(adView);
			if (clickable)
				sendAnalyseData(context, slotId,
						"evt_analyse_exposure", 1);
		}else if(ad instanceof com.ak.android.engine.nav.NativeAd){
			if( !isAttachedToWindow ){
				return false;
			}
			((com.ak.android.engine.nav.NativeAd) ad).onAdShowed(adView);
			clickable = true;
			sendAnalyseData(context, slotId,
					"evt_analyse_exposure", 3);
		}
		if( clickable ){
			Log.e("TitleADView", "onAdExposured:" + clickable);
		}
		return clickable;
	}

	@Override
	public View createView() {
		// Returns the view built in the constructor; the same instance serves every bound ad.
		return adView;
	}

	@Override
	public void onClick(View v) {
		try{
			if( v.getId() == AppResources.IdResources.ad_sdv){
				if( ad instanceof NativeADDataRef ){
					((NativeADDataRef) ad).onClicked(v);
					// The code passes 1 for NativeADDataRef, 3 for ak and 6 for Baidu, and sends
					// analytics only after the SDK click call returns without throwing.
					sendAnalyseData(context, slotId,
							"evt_analyse_click", 1);
				}else if( ad instanceof com.ak.android.engine.nav.NativeAd ){
					((com.ak.android.engine.nav.NativeAd) ad).onAdClick((Activity)context, adView);
					// The ak click needs an Activity; any other context type throws
					// ClassCastException, which the catch below prints, so neither the click nor
					// its analytics event is sent.
					sendAnalyseData(context, slotId,
							"evt_analyse_click", 3);
				} else if (ad instanceof com.baidu.mobad.feeds.NativeResponse) {
					((NativeResponse) ad).handleClick(imageView);
					sendAnalyseData(context, slotId, "evt_analyse_click", 6);
				}
				// Logged for any image tap, including when no ad or an unhandled type is bound.
				Log.e("TitleADView", "onClicked");
			}
		}catch (Exception e){
			e.printStackTrace();
		}
	}
}
