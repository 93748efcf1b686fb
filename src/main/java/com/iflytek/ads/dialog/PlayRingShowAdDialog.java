/*
 * Shows one ad in a dialog while a ring plays, for a NativeADDataRef or a NativeAd, each given
 * with its ad position. The constructor binds the image and the mark. show() binds the ad or
 * reports exposure. Any click first dismisses the dialog. An image click is then passed to the
 * SDK. The close button instead reports a close and, for a NativeAd, releases the ad that
 * AkadManager caches for that position.
 */
package com.iflytek.ads.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ak.android.engine.nav.NativeAd;
import com.alibaba.fastjson.JSON;
import com.facebook.drawee.view.SimpleDraweeView;
import com.iflytek.ads.AppResources;
import com.iflytek.ads.akad.AkAdInfo;
import com.iflytek.ads.akad.AkadManager;
import com.iflytek.ads.voiceads.VoiceAdManager;
import com.iflytek.utility.ImageLoader;
import com.iflytek.utility.StringUtil;
import com.iflytek.voiceads.NativeADDataRef;

/**
 * 播放铃声时展示广告的dialog
 */

public final class PlayRingShowAdDialog extends Dialog implements View.OnClickListener,
		View.OnTouchListener
{

	private View closeView;
	private SimpleDraweeView adImage;
	private TextView markView;
	private Context context;
	private Object adData;
	/**
	 * Used for every SDK call and analytics event, and on close it picks which cached ad to
	 * release.
	 */
	private String adPosition;
	private FrameLayout adLayout;

	public PlayRingShowAdDialog(Context context, Object data, String adPosition)
	{
		super(context);

		this.context = context;
		this.adData = data;
		this.adPosition = adPosition;
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		View view = LayoutInflater.from(this.context).inflate(
				AppResources.LayoutResources.play_ring_show_ad_dl, null);
		adImage = (SimpleDraweeView) view.findViewById(AppResources.IdResources.ad_container);
		markView = (TextView) view.findViewById(AppResources.IdResources.ad_markview);
		closeView = view.findViewById(AppResources.IdResources.ad_close_iv);
		adLayout = (FrameLayout) view.findViewById(AppResources.IdResources.ad_layout);

		closeView.setOnClickListener(this);

		if (adData instanceof NativeADDataRef)
		{
			// With no image, only the close button responds.
			if (((NativeADDataRef) adData).getImage() != null)
			{
				adImage.setOnClickListener(this);
				adImage.setOnTouchListener(this);

				ImageLoader.load(adImage,
						((NativeADDataRef) adData).getImage());
				String sourceMark = ((NativeADDataRef) adData).getAdSourceMark();
				markView.setText(StringUtil.isNotEmpty(sourceMark) ? String.format(
						"%1s|广告", sourceMark) : "广告");
			}
		}
		else if (adData instanceof NativeAd)
		{
			AkAdInfo akAdInfo = null;
			try
			{
				Object content = ((NativeAd) adData).getContent();
				// Errors are ignored. A null result leaves the image without a click handler, so
				// only close works.
				akAdInfo = JSON.parseObject(String.valueOf(content), AkAdInfo.class);
			}
			catch (Exception e)
			{
				// ignore
			}
			if (akAdInfo != null)
			{
				adImage.setOnClickListener(this);
				ImageLoader.load(adImage, akAdInfo.contentimg);
				markView.setText("广告");
			}
		}
		setContentView(view);
	}
	
	@Override
	public void onClick(View v)
	{
		// Runs before the view checks, so any click closes the dialog.
		dismiss();
		if (v == adImage)
		{
			// SDK errors from the forwarded click are printed and not rethrown.
			try
			{
				if (adData instanceof NativeADDataRef)
				{
					VoiceAdManager.getInstance(context).unbindAdView(adImage,
							adPosition);
				}
				else if (adData instanceof NativeAd)
				{
					((NativeAd) adData).onAdClick((Activity) context, v);
					AkadManager.getInstance(context).sendAnalyseEvent(
							adPosition,
							"evt_analyse_click");
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
		else if (v == closeView)
		{
			if (adData instanceof NativeADDataRef)
			{
				VoiceAdManager.getInstance(context).sendAnalyse(adPosition, "evt_analyse_close");
			}
			else if (adData instanceof NativeAd)
			{
				AkadManager akadManager = AkadManager.getInstance(context);
				String position = this.adPosition;
				// 释放对应广告位的广告
				if (!"007".equals(position) && !"006".equals(position))
				{
					if ("008".equals(position) && akadManager.exitAd != null)
					{
						akadManager.exitAd.destroy();
					}
				}
				else if (akadManager.playRingAd != null)
				{
					akadManager.playRingAd.destroy();
				}
				akadManager.sendAnalyseEvent(
						position,
						"evt_analyse_close");
			}
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event)
	{
		if (adData instanceof NativeADDataRef)
		{
			VoiceAdManager.getInstance(context).onAdTouch(event, adPosition);
		}
		// Returns false so the image's click handler still runs.
		return false;
	}

	@Override
    public void show()
    {
	    super.show();
	    
	    // Binding and exposure reporting happen only after super.show() has put the image on
	    // screen.
	    if (adData instanceof NativeADDataRef)
	    {
	    	VoiceAdManager.getInstance(context).bindAdView(adImage, adPosition);
	    }
	    else if (adData instanceof NativeAd)
	    {
	    	((NativeAd)adData).onAdShowed(adImage);
			AkadManager.getInstance(context).sendAnalyseEvent(
					adPosition, "evt_analyse_exposure");
			Log.e("PlayRingShowAdDialog", "onAdExposured:");
	    }
    }

}
