/*
 * Chooses which ad SDK serves a slot, and opens the splash screen when the stored date differs
 * from today's. createAdProvider returns null for ad-free members and for slots blocked on the
 * current channel id. Otherwise it takes a source code from the server's per-slot config or from
 * pickAdSource and maps 1, 4 or 9 to a manager from getInstance, and any other code to
 * NoopAdProvider. A source picked by pickAdSource for slot 008 is kept in a static field and
 * reused for later 008 requests.
 */
package com.iflytek.ads;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;

import com.iflytek.ads.akad.AkadManager;
import com.iflytek.ads.baidu.BaiduAdManager;
import com.iflytek.ads.voiceads.VoiceAdManager;
import com.iflytek.bli.SimInfoProvider;
import com.iflytek.business.model.MemberManager;
import com.iflytek.config.AppConfig;
import com.iflytek.config.ChannelConfig;
import com.iflytek.http.protocol.queryconfigs.QueryConfigsResult;
import com.iflytek.ui.MyApplication;
import com.iflytek.utility.DateUtil;
import com.iflytek.utility.StringUtil;

import java.util.Random;

public final class AdManager {
	/**
	 * Candidates for a uniform random pick in pickAdSource.
	 */
	private static final String[] randomSourceCodes = {"1", "4", "9"};

	public static boolean isAdEnabled() {
		return true;
	}
	
	private static String cachedAdSource = null;

	public static boolean isKylsChannel(){
		return "kyls".equals(SimInfoProvider.getInstance().channel);
	}
	
	public static BaseAdProvider createAdProvider(Context context, String slotId) {
		
		// Ad-free members get no provider, so callers must handle null.
		if (MemberManager.getInstance().isAdFree())
		{
			return null;
		}
		
		// 指定渠道不投放对应的广告位
		boolean blocked;
		// Each slot id has its own list of channel ids that get no provider for it; unknown slot
		// ids are never blocked.
		switch (slotId) {
			case "008":
				blocked = "0100009716MSC".equals(ChannelConfig.channelId)
						|| "0100009855MSC".equals(ChannelConfig.channelId)
						|| "0500009850MSC".equals(ChannelConfig.channelId)
						|| "0500009993MSC".equals(ChannelConfig.channelId)
						|| "0100009711MSC".equals(ChannelConfig.channelId);
			break;
			case "004":
				blocked = "0500009875MSC".equals(ChannelConfig.channelId)
						|| "0500009874MSC".equals(ChannelConfig.channelId)
						|| "0100009855MSC".equals(ChannelConfig.channelId)
						|| "0500009850MSC".equals(ChannelConfig.channelId);
			break;
			case "001":
				blocked = "0500009874MSC".equals(ChannelConfig.channelId);
			break;
			case "002":
			case "003":
			case "009":
			case "007":
			case "006":
				blocked = "0500009993MSC".equals(ChannelConfig.channelId)
						|| "0500009850MSC".equals(ChannelConfig.channelId)
						|| "0100009711MSC".equals(ChannelConfig.channelId);
			break;
			case "010":
			case "011":
			case "005":
				blocked = "0500009850MSC".equals(ChannelConfig.channelId);
			break;
			default:
				blocked = false;
			break;
		}

		if (blocked)
			return null;

		String adSource;
		// Only slot 008 reads the cache and only pickAdSource fills it, so a code taken directly
		// from the config is not cached.
		if (cachedAdSource != null && "008".equals(slotId))
			adSource = cachedAdSource;
		else {
			QueryConfigsResult configsResult = MyApplication.getInstance().getQueryConfigsResult();
			if (configsResult != null) {
				if (configsResult.mAdsOn != null) {
					QueryConfigsResult.AdsOnInfo adsOnInfo = configsResult.mAdsOn.get(slotId);
					if (adsOnInfo != null) {
						if (StringUtil.isNotEmpty(adsOnInfo.mOn)) {
							// 3 asks for a random pick; 0, 1, 4 or 9 is used as is; any other
							// value, or a missing config, entry or value, falls back to the slot's
							// default.
							if (adsOnInfo.mOn.equalsIgnoreCase("3")) {
								adSource = pickAdSource(slotId, true);
							} else {
								String adSourceCode = adsOnInfo.mOn;
								if (!("0".equals(adSourceCode) || "1".equals(adSourceCode)
										|| "4".equals(adSourceCode) || "9".equals(adSourceCode)))
									adSource = pickAdSource(slotId, false);
								else
									adSource = adsOnInfo.mOn;
							}
						} else
							adSource = pickAdSource(slotId, false);
					} else
						adSource = pickAdSource(slotId, false);
				} else
					adSource = pickAdSource(slotId, false);
			} else
				adSource = pickAdSource(slotId, false);
		}

		// A null context throws inside this try and is caught below, ending in a printed stack
		// trace and a null return.
		try {
			if (context != null) {
				// Code 0 and any unmatched code yield NoopAdProvider rather than null.
				if ("1".equals(adSource))
					return VoiceAdManager.getInstance(context.getApplicationContext());
				else if ("4".equals(adSource))
					return AkadManager.getInstance(context.getApplicationContext());
				else if ("9".equals(adSource))
					return BaiduAdManager.getInstance(context.getApplicationContext());
				else
					return new NoopAdProvider();
			} else
				throw new IllegalArgumentException("广告 context is null");
		} catch (IllegalArgumentException ex) {
			ex.printStackTrace();
		}

		return null;
	}

	public static void showSplashAd(Activity activity) {
		if (activity != null) {
			try {
				AppConfig config = AppConfig.getInstance();
				config.open("ring_config");
				String lastShowTime = config.getString("key_splash_ad_show_time", "");
				AppConfig.close();

				String nowTime = DateUtil.getCurrentDate();

				if (StringUtil.isNotEmpty(nowTime)) {
					if (!nowTime.equals(lastShowTime)) {
						Intent intent = new Intent();
						intent.setClassName(activity, "com.iflytek.ui.ad.SplashAdActivity");
						activity.startActivity(intent);
					}
				}

				// Runs even when nothing was shown, so the date is stored on every call; if
				// startActivity throws, this write is skipped and the next call tries again.
				config = AppConfig.getInstance();
				config.open("ring_config");
				config.putString("key_splash_ad_show_time", DateUtil.getCurrentDate());
				AppConfig.close();
			} catch (ActivityNotFoundException ex) {
				ex.printStackTrace();
			}
		}
	}

	private static String pickAdSource(String slotId, boolean useRandom) {
		// Slots outside the three lists below always get 1.
		String adSource = "1";

		// Seeded from the clock, so two picks in the same millisecond give the same result.
		Random r = new Random(System.currentTimeMillis());

		if ("005".equals(slotId) || "010".equals(slotId) || "011".equals(slotId)
				|| "007".equals(slotId) || "006".equals(slotId) || "008".equals(slotId)) {
			if (!useRandom)
				adSource = "4";
			else {
				// nextInt(3) gives 0, 1 or 2, choosing 1, 4 or 9 with equal chance.
				int adSourceNum = r.nextInt((2 - 0) + 1) + 0;
				adSource = randomSourceCodes[adSourceNum];
			}
		} else if ("009".equals(slotId) || "002".equals(slotId) || "003".equals(slotId)) {
			if (!useRandom)
				adSource = "4";
			else {
				int adSourceNum = r.nextInt((2 - 0) + 1) + 0;
				adSource = randomSourceCodes[adSourceNum];
			}
		} else if ("001".equals(slotId) || "004".equals(slotId)) {
			if (!useRandom)
				adSource = "1";
			else {
				// nextInt(2) picks 1 or 9 evenly.
				int adSourceNum = r.nextInt((1 - 0) + 1) + 0;

				if (adSourceNum == 0)
					adSource = "1";
				else
					adSource = "9";
			}
		}

		// Cached whether the pick was random or the default.
		if ("008".equals(slotId))
			cachedAdSource = adSource;

		return adSource;
	}
}
