/*
 * Loads and shows Baidu SDK ads for numbered ad positions. Each public entry point resets that
 * position's retry count to zero and starts one of three loaders: interstitial, bottom banner or
 * native feed. Each loader reports request, success, click, close and failure events by broadcast.
 * On failure a loader calls itself again, up to four more times. Native results go to an
 * AdCallback, to an AdListener as a built view, or are cached for the exit dialog. The fields hold
 * state that later calls rely on: the retry counts, the cached exit responses and the open exit
 * dialog.
 */
package com.iflytek.ads.baidu;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.baidu.mobad.feeds.BaiduNative;
import com.baidu.mobad.feeds.NativeErrorCode;
import com.baidu.mobad.feeds.NativeResponse;
import com.baidu.mobad.feeds.RequestParameters;
import com.baidu.mobads.AdView;
import com.baidu.mobads.AdViewListener;
import com.baidu.mobads.BaiduManager;
import com.baidu.mobads.InterstitialAd;
import com.baidu.mobads.InterstitialAdListener;
import com.iflytek.ads.AdCallback;
import com.iflytek.ads.AdItem;
import com.iflytek.ads.AdListener;
import com.iflytek.ads.AdViewBinder;
import com.iflytek.ads.AppResources;
import com.iflytek.ads.BaseAdProvider;
import com.iflytek.ads.BaseAdView;
import com.iflytek.ads.dialog.AskExitDialog;
import com.iflytek.ads.view.AdViewFactory;
import com.iflytek.ads.view.BottomAdView;
import com.iflytek.ads.view.SdvAdView;
import com.iflytek.ads.view.SdvLeftAdView;
import com.iflytek.ads.view.TitleADView;
import com.iflytek.ads.voiceads.VoiceAdManager;
import com.iflytek.common.util.CollectionUtil;
import com.iflytek.utility.Logger2;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.json.JSONObject;

/**
 * 百度广告管理器
 */
public final class BaiduAdManager extends BaseAdProvider implements AdViewBinder
{
	public static String TAG = "BaiduAdManager";
	/**
	 * Set once by the first getInstance call. It is used only to send the analytics broadcasts, so
	 * when it is null no events are sent.
	 */
	private Context appContext;
	/**
	 * Static and keyed by ad position, so two loads for the same position share one counter. A
	 * second request for a position resets the retries of a load still running.
	 */
	private static Map<String, Integer> retryCounts = new HashMap<String, Integer>();

	private static BaiduAdManager instance;

	/**
	 * Sets up the Baidu SDK and gives it the app SID read from string resources.
	 */
	public static void init(Context context)
	{
		BaiduManager.init(context);
		AdView.setAppSid(context,
				context.getString(AppResources.StringResources.baidu_app_sid));
	}

	private BaiduAdManager(Context context)
	{
		this.appContext = context;
	}

	/**
	 * Created lazily on the first call. A Context passed to any later call is ignored, and the
	 * first one is kept as appContext.
	 */
	public static BaiduAdManager getInstance(Context context)
	{
		if (instance == null)
		{
			instance = new BaiduAdManager(context);
		}
		return instance;
	}

	/**
	 * Starts the play-ring interstitial at position "007" when VoiceAdManager allows it and
	 * returns true. It returns false for a null context or when loading is not allowed.
	 */
	@Override
	public boolean isInitialized(Context context)
	{
		boolean result = true;
		if (context != null
				&& VoiceAdManager.shouldLoadPlayRing(context))
		{
			final String adPosition = "007";
			retryCounts.put(adPosition, 0);
			loadInterstitialAd(context, adPosition);
		}
		else
		{
			result = false;
		}
		return result;
	}

	/**
	 * Preloads the exit ads at "008". Style -1 and a null listener are safe here because the "008"
	 * branch of loadNativeAd only stores the responses.
	 */
	@Override
	public boolean isAdAvailable(Context context)
	{
		boolean result = false;
		if (context != null)
		{
			final String adPosition = "008";
			retryCounts.put(adPosition, 0);
			loadNativeAd(context, adPosition, -1, null, null);
			result = true;
		}
		return result;
	}

	/**
	 * Holds the exit dialog currently shown, so a new call can dismiss it before opening another.
	 */
	private AskExitDialog exitDialog;

	/**
	 * Works only after isAdAvailable has filled nativeResponses. It picks one response at random,
	 * for example index 1 or 2 out of 3. Any earlier dialog is dismissed first, then the new one
	 * is shown. It returns false while nothing is cached.
	 */
	@Override
	public boolean isAdSupported(Context context)
	{
		boolean result = false;
		if (!CollectionUtil.isEmpty(nativeResponses))
		{
			if (exitDialog != null)
			{
				exitDialog.dismiss();
				exitDialog = null;
			}
			exitDialog = new AskExitDialog(context,
					nativeResponses.get(new Random().nextInt(nativeResponses
							.size())));
			exitDialog.show();
			result = true;
		}
		return result;
	}

	/**
	 * Loads and shows the interstitial for the given position and always returns 1, whatever the
	 * outcome.
	 */
	@Override
	public int getAdStatus(Context context, String adPosition)
	{
		retryCounts.put(adPosition, 0);
		loadInterstitialAd(context, adPosition);
		return 1;
	}

	/**
	 * Filled only by a successful "008" load. Each later success replaces the list.
	 */
	private List<NativeResponse> nativeResponses;

	/**
	 * Requests the splash ad "001". The result arrives later through callback.onResult, not
	 * through the return value.
	 */
	@Override
	public boolean loadAdData(Context context, AdCallback callback)
	{
		final String adPosition = "001";
		retryCounts.put(adPosition, 0);
		loadNativeAd(context, adPosition, -1, null, callback);
		return true;
	}

	@Override
	public int requestAd(Context context, String adPosition, String adTypeName,
			int adStyle, AdListener adListener)
	{
		// The count must be seeded before loading, because the failure handlers unbox
		// retryCounts.get(adPosition).
		retryCounts.put(adPosition, 0);
		loadNativeAd(context, adPosition, adStyle, adListener, null);
		return 1;
	}

	/**
	 * Sends an ordinary broadcast whose extras carry the position as the object and the event
	 * name. The location is left empty and the type is fixed at "6".
	 */
	public void sendAnalyseEvent(String adPosition, String event)
	{
		if (appContext != null)
		{
			Intent intent = new Intent("kyls.action_analyse_data");
			intent.putExtra("ext_analyse_loc", "");
			intent.putExtra("ext_analyse_obj", adPosition);
			intent.putExtra("ext_analyse_evt", event);
			intent.putExtra("ext_analyse_type", "6");
			appContext.sendBroadcast(intent);
		}
	}

	// 插屏 广告位
	private void loadInterstitialAd(final Context context, final String adId)
	{
		String baiduId = null;
		// Only "006" and "007" map to interstitial unit ids here. Any other position leaves
		// baiduId null.
		switch (adId)
		{
		case "006":
			// 设置铃声
			baiduId = context
					.getString(AppResources.StringResources.baidu_ad_id_setring);
			break;
		case "007":
			// 播放铃声界面
			baiduId = context
					.getString(AppResources.StringResources.baidu_ad_id_playring);
			break;
		}

		final InterstitialAd ad = new InterstitialAd(context, baiduId);
		ad.setListener(new InterstitialAdListener()
		{
			@Override
			public void onAdReady()
			{
				Logger2.log(TAG + ":" + adId + ":"
						+ retryCounts.get(adId), "loadInterstitialAD:onAdReady");
				// Shows the ad as soon as it is ready, so the context passed in must be an
				// Activity for this cast to work.
				ad.showAd((Activity) context);
				sendAnalyseEvent(adId, "evt_analyse_success");
			}

			@Override
			public void onAdPresent()
			{
				Logger2.log(TAG + ":" + adId + ":"
						+ retryCounts.get(adId), "loadInterstitialAD:onAdPresent");
			}

			@Override
			public void onAdClick(InterstitialAd ad)
			{
				sendAnalyseEvent(adId, "evt_analyse_click");
				Logger2.log(TAG + ":" + adId + ":"
						+ retryCounts.get(adId), "loadInterstitialAD:onAdClick");
			}

			@Override
			public void onAdDismissed()
			{
				sendAnalyseEvent(adId, "evt_analyse_close");
				Logger2.log(TAG + ":" + adId + ":"
						+ retryCounts.get(adId), "loadInterstitialAD:onAdDismissed");
			}

			@Override
			public void onAdFailed(String reason)
			{
				sendAnalyseEvent(adId, "evt_analyse_fail");
				Logger2.log(TAG + ":" + adId + ":"
						+ retryCounts.get(adId), "loadInterstitialAD:onAdFailed");
				// The count goes from 0 to 4 over the retries. A failure at count 4 stops, so
				// there are at most five requests per reset.
				if (retryCounts.get(adId) < 4)
				{
					retryCounts.put(adId, retryCounts.get(adId) + 1);
					loadInterstitialAd(context, adId);
				}
			}
		});
		// The request event goes out before loadAd, so every attempt, retries included, is counted
		// once.
		sendAnalyseEvent(adId, "evt_analyse_request");
		ad.loadAd();
	}

	// banner广告位
	@Override
	public int showAd2(Context context, String adPosition, ViewGroup container,
			AdListener listener)
	{
		// Banner entry point. The position only names the analytics events, since loadBannerAd
		// always uses the bottom-banner unit id.
		retryCounts.put(adPosition, 0);
		loadBannerAd(context, adPosition, container, listener);
		return 1;
	}

	/**
	 * Does nothing. The banner stays in its container until the view hierarchy drops it.
	 */
	@Override
	public void destroyAd2(String adPosition)
	{
		// empty
	}

	// 加载baner广告
	private void loadBannerAd(final Context context, final String adId,
			final ViewGroup container, final AdListener listener)
	{
		// The unit id is always the bottom-banner resource, whatever adId is.
		final AdView adView = new AdView(context,
				context.getString(AppResources.StringResources.baidu_ad_id_bottom_banner));
		// The wrapper's bottomLayout is what goes into the container and what a retry removes.
		final BottomAdView bottomAdView = new BottomAdView(context);
		adView.setListener(new AdViewListener()
		{

			@Override
			public void onAdReady(AdView view)
			{
				Logger2.log(TAG, "loadBannerAD:onAdReady");
			}

			@Override
			public void onAdShow(JSONObject info)
			{
				sendAnalyseEvent(adId, "evt_analyse_success");
				Logger2.log(TAG, "loadBannerAD:onAdShow");
			}

			@Override
			public void onAdClick(JSONObject info)
			{
				sendAnalyseEvent(adId, "evt_analyse_click");
				Logger2.log(TAG, "loadBannerAD:onAdClick");
			}

			@Override
			public void onAdFailed(String reason)
			{
				sendAnalyseEvent(adId, "evt_analyse_fail");
				Logger2.log(TAG, "loadBannerAD:onAdFailed");
				// Retries under the same rule as the interstitial: at most four retries after the
				// first failure.
				if (retryCounts.get(adId) < 4)
				{
					retryCounts.put(adId, retryCounts.get(adId) + 1);
					// The failed banner leaves the container before the retry adds its own.
					container.removeView(bottomAdView.bottomLayout);
					loadBannerAd(context, adId, container, listener);
				}
			}

			@Override
			public void onAdSwitch()
			{
				Logger2.log(TAG, "loadBannerAD:onAdSwitch");
			}

			@Override
			public void onAdClose(JSONObject info)
			{
				sendAnalyseEvent(adId, "evt_analyse_close");
				Logger2.log(TAG, "loadBannerAD:onAdClose");
			}
		});
		// Passes the caller's listener to the wrapper, which uses it when the banner is closed.
		bottomAdView.closeListener = listener;
		ImageView adIcon = new ImageView(context);
		adIcon.setImageResource(AppResources.DrawableResources.ico_ad);
		bottomAdView.addAdView(adView);
		container.addView(bottomAdView.bottomLayout);
		// Success is reported as soon as the view is attached, before the SDK reports the ad ready
		// or shown.
		listener.onADLoadSuccess(container);
	}

	// 原生移动广告位
	private void loadNativeAd(final Context context, final String adId,
			final int adStyle, final AdListener adListener,
			final AdCallback adCallback)
	{
		String baiduId = null;
		// Unknown positions leave baiduId null, so nothing is requested and no callback is ever
		// made.
		switch (adId)
		{
		case "001":
			// 开屏
			baiduId = context
					.getString(AppResources.StringResources.baidu_ad_id_splash);
			break;
		case "002":
			// 横幅广告位
			baiduId = context
					.getString(AppResources.StringResources.baidu_ad_id_banner);
			break;
		case "005":
			// 发现页广告
			baiduId = context
					.getString(AppResources.StringResources.baidu_ad_id_discovery);
			break;
		case "003":
			// 内容页广告
			baiduId = context
					.getString(AppResources.StringResources.baidu_ad_id_content);
			break;
		case "008":
			// 退出
			baiduId = context
					.getString(AppResources.StringResources.baidu_ad_id_exit);
			break;
		case "010":
			// 榜单顶部
			baiduId = context
					.getString(AppResources.StringResources.baidu_ad_id_ranktop);
			break;
		case "011":
			// 栏目
			baiduId = context
					.getString(AppResources.StringResources.baidu_ad_id_category);
			break;
		case "009":
			// 信息流广告
			baiduId = context
					.getString(AppResources.StringResources.baidu_ad_id_info_flow1);
			break;
		default:
			break;
		}
		if (baiduId != null)
		{
			sendAnalyseEvent(adId, "evt_analyse_request");
			BaiduNative baiduNative = new BaiduNative(context, baiduId,
					new BaiduNative.BaiduNativeNetworkListener()
					{
						@Override
						public void onNativeLoad(
								List<NativeResponse> responses)
						{
							Logger2.log(TAG, "loadNativeAD" + adId + ":"
									+ responses.size());
							// An empty list is treated like a failure and retried below.
							if (responses.size() > 0)
							{
								switch (adId)
								{
								case "001":
									// 开屏广告不使用sdk直接使用图片
									AdItem adItem = new AdItem();
									// The response is kept as the tag so bindView can later record
									// the impression and handle the click on it. adCallback must
									// be non-null for "001", which loadAdData ensures.
									adItem.tag = responses.get(0);
									adItem.imageUrl = responses.get(0).getImageUrl();
									adItem.title = "";
									adItem.status = 6;
									adItem.listener = BaiduAdManager.this;
									adCallback.onResult(true, adItem,
											adItem.status);
									break;
								case "008":
									// Only cached here. isAdSupported later shows one of these in
									// the exit dialog.
									nativeResponses = responses;
									break;
								default:
									NativeResponse response = responses.get(0);
									// Only the first response is used, and only when it has an
									// image URL. Without one, no view is built and the listener is
									// never called.
									if (context != null
											&& !TextUtils.isEmpty(response.getImageUrl()))
									{
										BaseAdView view = AdViewFactory
												.create(context, adStyle,
														adId);
										// Each style maps to the view class that AdViewFactory is
										// expected to return. Any style other than 2, 3, 12, 14 or
										// 15 builds no view and never calls the listener.
										switch (adStyle)
										{
										case 2:
											SdvAdView sdvAdView = (SdvAdView) view;
											sdvAdView.bindAdData(response);
											adListener.onADLoadSuccess(view
													.createView());
											break;
										case 3:
											TitleADView titlAdView = (TitleADView) view;
											titlAdView.bindAd(response);
											adListener.onADLoadSuccess(view
													.createView());
											break;
										case 12:
										case 14:
										case 15:
											SdvLeftAdView leftadview = (SdvLeftAdView) view;
											leftadview.bindAdData(response);
											adListener.onADLoadSuccess(view
													.createView());
											break;
										default:
											break;
										}
									}
									break;
								}
								// Sent for any non-empty result, even when no view was built.
								sendAnalyseEvent(adId, "evt_analyse_success");
							}
							else
							{
								sendAnalyseEvent(adId, "evt_analyse_fail");
								// Once the retries are used up, only a caller with an AdCallback
								// hears of the failure, with status 6. AdListener callers get
								// nothing.
								if (retryCounts.get(adId) < 4)
								{
									retryCounts
											.put(adId, retryCounts.get(adId) + 1);
									loadNativeAd(context, adId, adStyle,
											adListener, adCallback);
								}
								else if (adCallback != null)
								{
									adCallback.onResult(false, null, 6);
								}
							}
						}

						@Override
						public void onNativeFail(NativeErrorCode errorCode)
						{
							sendAnalyseEvent(adId, "evt_analyse_fail");
							Logger2.log(TAG + "count:" + retryCounts.get(adId)
									+ "adposition:" + adId, "onNativeFail:");
							// Same limit and fallback as the empty-result path, so an SDK error
							// and an empty list are handled alike.
							if (retryCounts.get(adId) < 4)
							{
								retryCounts.put(adId, retryCounts.get(adId) + 1);
								loadNativeAd(context, adId, adStyle, adListener,
										adCallback);
							}
							else if (adCallback != null)
							{
								adCallback.onResult(false, null, 6);
							}
						}
					});
			RequestParameters requestParams = new RequestParameters.Builder()
			        .downloadAppConfirmPolicy(1)
			        .build();
			baiduNative.makeRequest(requestParams); // 请求广告
		}
	}

	// AdViewBinder: 1 记录展示, 2 处理点击
	@Override
	public void bindView(Object tag, View view, int action)
	{
		// tag must be the NativeResponse stored in the AdItem. Action 1 records an impression and
		// action 2 forwards a click. Clicks are always reported under "001", because only the
		// splash AdItem carries this binder.
		switch (action)
		{
		case 1:
			((NativeResponse)tag).recordImpression(view);
			break;
		case 2:
			((NativeResponse)tag).handleClick(view);
			sendAnalyseEvent("001", "evt_analyse_click");
			break;
		default:
			break;
		}
	}

	@Override
	public boolean bindAdView(View view, String adPosition)
	{
		return false;
	}

	@Override
	public void unbindAdView(View view, String adPosition)
	{
	}

	@Override
	public void onAdTouch(MotionEvent event, String adPosition)
	{
	}
}
