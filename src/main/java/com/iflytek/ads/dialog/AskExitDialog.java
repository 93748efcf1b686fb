/*
 * Shows a confirm-exit dialog that also carries one ad from one of three SDK types: a
 * NativeADDataRef, a NativeAd whose JSON content is parsed into AkAdInfo, or a Baidu
 * NativeResponse. The constructor fills the title, image and mark for the given type. show() binds
 * or reports exposure for the first two types. Clicking the image dismisses the dialog and passes
 * the click to the matching SDK. Confirm dismisses the dialog and finishes the hosting Activity.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ak.android.engine.nav.NativeAd;
import com.alibaba.fastjson.JSON;
import com.baidu.mobad.feeds.NativeResponse;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.iflytek.ads.AppResources;
import com.iflytek.ads.akad.AkAdInfo;
import com.iflytek.ads.akad.AkadManager;
import com.iflytek.ads.voiceads.VoiceAdManager;
import com.iflytek.utility.ImageLoader;
import com.iflytek.utility.StringUtil;
import com.iflytek.voiceads.NativeADDataRef;

/**
 * 询问是否退出dialog;带广告 
 */

public final class AskExitDialog extends Dialog implements View.OnClickListener,
		View.OnTouchListener
{

	private View okButton;
	private View cancelButton;
	private SimpleDraweeView adImage;
	private LinearLayout container;
	private Context context;
	/**
	 * Decides every type-specific branch below. Any other type shows the dialog with no ad wired
	 * up.
	 */
	private Object adData;

	public AskExitDialog(Context context, Object data)
	{
		super(context);

		this.context = context;
		this.adData = data;
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		View view = LayoutInflater.from(this.context).inflate(
				AppResources.LayoutResources.ask_exit_dl, null);
		container = (LinearLayout) view
				.findViewById(AppResources.IdResources.baidu_exit_layout);
		adImage = (SimpleDraweeView) view.findViewById(AppResources.IdResources.ad_container);
		TextView adMark = (TextView) view.findViewById(AppResources.IdResources.ad_markview);
		cancelButton = view.findViewById(AppResources.IdResources.dlg_cancel);
		okButton = view.findViewById(AppResources.IdResources.dlg_ok);
		TextView titleTextView = (TextView) view
				.findViewById(AppResources.IdResources.ad_title);

		okButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);

		if (adData instanceof NativeADDataRef)
		{
			// Without an image, no click or touch listener is set, so the ad area does nothing.
			if (((NativeADDataRef) adData).getImage() != null)
			{
				adImage.setOnClickListener(this);
				adImage.setOnTouchListener(this);

				titleTextView.setText(((NativeADDataRef) adData).getTitle());
				String sourceMark = ((NativeADDataRef) adData).getAdSourceMark();
				adImage.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.FIT_XY);
				ImageLoader.load(adImage, ((NativeADDataRef) adData).getImage());
				// The mark becomes "source|广告" when a source mark exists, and plain "广告"
				// otherwise.
				adMark.setText(StringUtil.isNotEmpty(sourceMark) ? String.format("%1s|广告",
						sourceMark) : "广告");
			}
		}
		else if (adData instanceof NativeAd)
		{
			AkAdInfo akAdInfo = null;
			try
			{
				Object content = ((NativeAd) adData).getContent();
				// Parse errors are swallowed. akAdInfo then stays null and the ad area gets no
				// click handler.
				akAdInfo = JSON.parseObject(String.valueOf(content), AkAdInfo.class);
			}
			catch (Exception e)
			{
				// ignore
			}
			if (akAdInfo != null)
			{
				adImage.setOnClickListener(this);
				titleTextView.setText(akAdInfo.title);
				ImageLoader.load(adImage, akAdInfo.contentimg);
				adMark.setText("广告");
			}
		}
		else if (adData instanceof NativeResponse)
		{
			adImage.setOnClickListener(this);
			NativeResponse response = (NativeResponse) adData;
			titleTextView.setText(response.getTitle());
			ImageLoader.load(adImage, response.getImageUrl());
			adMark.setText("baidu广告");
			// The Baidu impression is recorded here at build time, unlike the other two types,
			// which report in show().
			response.recordImpression(adImage);
		}
		setContentView(view);
	}
	
	@Override
	public void onClick(View v)
	{
		if (v == okButton)
		{
			dismiss();
			// Finishing happens only when the dialog was built with an Activity; any other context
			// just dismisses.
			if (context instanceof Activity)
			{
				((Activity) context).finish();
			}
		}
		else if (v == cancelButton)
		{
			dismiss();
		}
		else if (v == adImage)
		{
			// Dismisses before forwarding, so the dialog closes even if the SDK call throws. Such
			// errors are printed, not rethrown.
			dismiss();
			try
			{
				if (adData instanceof NativeADDataRef)
				{
					// For this type the SDK is told through unbindAdView, matching the bindAdView
					// made in show().
					VoiceAdManager.getInstance(context).unbindAdView(adImage,
							"008");
				}
				else if (adData instanceof NativeAd)
				{
					((NativeAd) adData).onAdClick((Activity) context, v);
					// The Baidu branch below also reports its click through AkadManager, under
					// "008".
					AkadManager.getInstance(context).sendAnalyseEvent(
							"008",
							"evt_analyse_click");
				}
				else if (adData instanceof NativeResponse)
				{
					((NativeResponse) adData).handleClick(adImage);
					AkadManager.getInstance(context).sendAnalyseEvent(
							"008",
							"evt_analyse_click");
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event)
	{
		if (adData instanceof NativeADDataRef)
		{
			VoiceAdManager.getInstance(context).onAdTouch(event,
					"008");
		}
		// Returns false so the click listener still fires after the touch has been passed on.
		return false;
	}

	@Override
    public void show()
    {
	    super.show();
	    
	    if (adData instanceof NativeADDataRef)
	    {
	    	// Binding happens only after super.show(), once the image is on screen.
	    	VoiceAdManager.getInstance(context).bindAdView(adImage, "008");
	    }
	    else if (adData instanceof NativeAd)
	    {
	    	((NativeAd)adData).onAdShowed(adImage);
			AkadManager.getInstance(context).sendAnalyseEvent(
					"008", "evt_analyse_exposure");
			Log.e("AskExitDialog", "onAdExposured:");
	    }
    }

}
