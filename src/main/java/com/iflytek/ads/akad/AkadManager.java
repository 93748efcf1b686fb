/*
 * Loads and reports native ads from the AKAD SDK for a set of three-digit platform ids, each
 * mapped once to a unit id read from string resources. General requests go through requestAd or
 * getAdStatus. Each of these creates a loader with its own AdLoaderListener, keeps it in the
 * loaders map until destroyAd2, and fills a view or opens a play-ring dialog when ads arrive. The
 * exit slot "008" and the play-ring slot "007" use shared listener fields instead: a load starts
 * first, and the loaded ads sit in fields that the dialog, exposure and click methods read later.
 * Each step also broadcasts an analytics event through the singleton's context.
 */
package com.iflytek.ads.akad;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.ak.android.engine.nav.NativeAd;
import com.ak.android.engine.nav.NativeAdLoaderListener;
import com.ak.android.engine.navbase.NativeAdLoader;
import com.ak.android.shell.AKAD;
import com.alibaba.fastjson.JSON;
import com.iflytek.ads.AdCallback;
import com.iflytek.ads.AdListener;
import com.iflytek.ads.AdSlot;
import com.iflytek.ads.AppResources;
import com.iflytek.ads.BaseAdProvider;
import com.iflytek.ads.BaseAdView;
import com.iflytek.ads.dialog.AskExitDialog;
import com.iflytek.ads.dialog.PlayRingShowAdDialog;
import com.iflytek.ads.view.AdViewFactory;
import com.iflytek.ads.view.SdvAdView;
import com.iflytek.ads.view.SdvLeftAdView;
import com.iflytek.ads.view.TitleADView;
import com.iflytek.ads.view.TitleSdv3ADView;
import com.iflytek.ads.voiceads.VoiceAdManager;
import com.iflytek.common.util.CollectionUtil;
import com.iflytek.utility.ImageLoader;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Several overrides do work other than their names say. isInitialized may start a play-ring load,
 * isAdAvailable starts the exit load and isAdSupported shows the exit dialog. bindAdView reports
 * an exposure, and unbindAdView forwards a click.
 */
public final class AkadManager extends BaseAdProvider {
    private static final String TAG = "AkadManager";

    /**
     * Created on the first getInstance call with that call's context; later calls return the same
     * instance and ignore their context.
     */
    private static AkadManager instance;
    /**
     * Static and weak: play-ring dialogs open on the context last passed to getAdStatus or
     * isInitialized. If that context has been collected, the dialog is skipped but callbacks and
     * the success event still run.
     */
    private static WeakReference<Context> contextRef;

    private AskExitDialog exitDialog;
    private PlayRingShowAdDialog playRingDialog;
    private AdCallback exitCallback;
    AdCallback playRingCallback;
    /**
     * A non-empty exit load sets this true, and an empty or failed one sets it false.
     * isAdSupported also needs exitLoader and a non-empty exitAds.
     */
    boolean exitAdReady = false;
    List<NativeAd> exitAds;
    public NativeAdLoader playRingLoader;
    public NativeAdLoader exitLoader;
    /**
     * Moves through the list during preloading and stays on the last ad it touched. That is
     * element 0 for a list of one, two or four ads, and element 2 for a list of three. bindAdView
     * and unbindAdView report against this ad for "008".
     */
    public NativeAd exitAd;
    /**
     * Shared by "006" and "007". Both playRingListener and the fallback branch of AdLoaderListener
     * set it, so whichever load finished last decides which ad receives exposures and clicks.
     */
    public NativeAd playRingAd;
    /**
     * The context from the first getInstance call, used for the unit id lookups and every
     * analytics broadcast.
     */
    public Context context;

    /**
     * Filled once in the constructor. A platform id missing from it yields a null unit id, which
     * is still handed to AKAD.getNativeAdLoader.
     */
    private Map<String, String> slotIds = new HashMap<String, String>();
    /**
     * Keyed by tag for requestAd and by platform id for getAdStatus; destroyAd2 must be called
     * with the same key to destroy that loader.
     */
    private Map<String, AdSlot> loaders = new HashMap<String, AdSlot>();

    /**
     * 播放页广告监听
     */
    private NativeAdLoaderListener playRingListener = new NativeAdLoaderListener() {

        // Uses only the first ad. Any older play-ring dialog is dismissed before the new one is
        // built, so this field never holds two open dialogs.
        @Override
        public void onAdLoadSuccess(ArrayList<NativeAd> mAds) {
            Log.d(TAG, "playRingListener onAdLoadSuccess");
            if (mAds != null && mAds.size() > 0) {
                playRingAd = mAds.get(0);//只获取其中一条广告
                if (contextRef != null && contextRef.get() != null && playRingAd != null) {
                    if (playRingDialog != null) {
                        playRingDialog.dismiss();
                        playRingDialog = null;
                    }
                    playRingDialog = new PlayRingShowAdDialog(contextRef.get(), playRingAd, "007");
                    playRingDialog.show();
                }
                if (playRingCallback != null)
                    playRingCallback.onResult(true, 1, 3);
                sendAnalyseEvent("007", "evt_analyse_success");
            } else {
                // A null or empty list counts as a failure: the callback gets false, and
                // VoiceAdManager.rollbackPlayRingIndex runs just as it does in onAdLoadFailed.
                if (playRingCallback != null)
                    playRingCallback.onResult(false, 1, 3);
                VoiceAdManager.rollbackPlayRingIndex();
                sendAnalyseEvent("007", "evt_analyse_fail");
            }

        }

        // Unlike the empty-list case, a load error does not call playRingCallback.
        @Override
        public void onAdLoadFailed(int mErrorCode, String mDescription) {
            VoiceAdManager.rollbackPlayRingIndex();
            Log.d(TAG, "playRingListener:mErrorCode:" + mErrorCode + ",mDescription:" + mDescription);
            sendAnalyseEvent("007", "evt_analyse_fail");
        }
    };

    /**
     * Receives the loads that isAdAvailable starts. It only stores and preloads ads; showing them
     * waits for isAdSupported.
     */
    private NativeAdLoaderListener exitListener = new NativeAdLoaderListener() {

        @Override
        public void onAdLoadSuccess(ArrayList<NativeAd> mAds) {
            Log.d(TAG, "exitListener:onAdLoadSuccess");
            if (mAds != null && mAds.size() > 0) {
                exitAdReady = true;
                exitAds = mAds;//广告数组
                AkAdInfo akAdInfo = null;
                Log.d(TAG, "exitListener:list:" + mAds.size());
                exitAd = mAds.get(0);//第一条广告
                // The ad content is turned to text with String.valueOf and parsed as AkAdInfo. A
                // parse error is swallowed, so that ad's image is not preloaded, but the ad stays
                // in the list.
                try {
                    akAdInfo = JSON.parseObject(String.valueOf(exitAd.getContent()), AkAdInfo.class);
                } catch (Exception e) {
                }
                if (akAdInfo != null) {
                    ImageLoader.preload(akAdInfo.contentimg);
                }
                // Only a list of exactly three ads gets all its images preloaded. With two ads, or
                // with four, only the first image is fetched.
                if (mAds.size() == 3) {
                    exitAd = mAds.get(1);//获取中间一条广告
                    akAdInfo = null;
                    try {
                        akAdInfo = JSON.parseObject(String.valueOf(exitAd.getContent()), AkAdInfo.class);
                    } catch (Exception e) {
                    }
                    if (akAdInfo != null) {
                        ImageLoader.preload(akAdInfo.contentimg);
                    }
                    exitAd = mAds.get(2);//第三个位置
                    akAdInfo = null;
                    try {
                        akAdInfo = JSON.parseObject(String.valueOf(exitAd.getContent()), AkAdInfo.class);
                    } catch (Exception e) {
                    }
                    if (akAdInfo != null) {
                        ImageLoader.preload(akAdInfo.contentimg);
                    }
                }
                sendAnalyseEvent("008", "evt_analyse_success");
            } else {
                exitAdReady = false;
                sendAnalyseEvent("008", "evt_analyse_fail");
            }
        }

        @Override
        public void onAdLoadFailed(int mErrorCode, String mDescription) {
            // The ads of an earlier load are not shown again once a reload fails.
            exitAdReady = false;
            Log.d(TAG, "exitListener:mErrorCode:" + mErrorCode + ",mDescription:" + mDescription);
            sendAnalyseEvent("008", "evt_analyse_fail");
        }
    };

    public static AkadManager getInstance(Context context) {
        if (instance == null) {
            instance = new AkadManager(context);
        }

        return instance;
    }

    private AkadManager(Context context) {
        super();
        this.context = context;

        // Each of the ten platform ids below is looked up once here, so the unit ids stay fixed
        // for the life of the singleton.
        slotIds.put("002", context.getString(AppResources.StringResources.ak_ad_banner_unit_id));//banner广告位
        slotIds.put("003", context.getString(AppResources.StringResources.ak_ad_content_unit_id));//插屏广告位
        slotIds.put("008", context.getString(AppResources.StringResources.ak_ad_exit_ad_id));//退出对话框广告位
        slotIds.put("006", context.getString(AppResources.StringResources.ak_ad_setring_unit_id));//设置铃声广告位
        slotIds.put("007", context.getString(AppResources.StringResources.ak_ad_play_ring_ad));//播放铃声广告位
        slotIds.put("009", context.getString(AppResources.StringResources.ak_ad_info_flow_id_1));//信息流广告1
        slotIds.put("000", context.getString(AppResources.StringResources.ak_ad_info_flow_id_2));//信息流广告2
        slotIds.put("005", context.getString(AppResources.StringResources.ak_ad_discovery_ad));//发现页广告位
        slotIds.put("010", context.getString(AppResources.StringResources.ak_ad_ranktop_ad));
        slotIds.put("011", context.getString(AppResources.StringResources.ak_ad_category_ad));
    }

    /**
     * Starts a load with no view and no listener. On success, the AdLoaderListener falls through
     * to its adType 13 branch and opens a play-ring dialog tagged "006". Returns 0 for a null
     * context or when AKAD gives no loader, and 1 once loading has started; the ads arrive later.
     */
    @Override
    public int getAdStatus(Context context, String plaformId) {
        if (context == null)
            return 0;
        String adsId = slotIds.get(plaformId);
        contextRef = new WeakReference<Context>(context);
        AdLoaderListener loadLis = new AdLoaderListener(plaformId, null, null);

        NativeAdLoader loader = AKAD.getNativeAdLoader(context, adsId, loadLis);
        if (loader == null) {
            return 0;
        }
        // bindLoader has to run before loadAds, because it sets adType to 13 and gives the
        // listener the loader that its retries reuse.
        loadLis.bindLoader(loader);
        // Stored under the platform id, so a second getAdStatus for the same id replaces the entry
        // without destroying the earlier loader.
        AdSlot slot = new AdSlot(plaformId, plaformId);
        slot.adType = 13;
        slot.extra = loader;
        loaders.put(plaformId, slot);

        loader.loadAds();
        sendAnalyseEvent(plaformId, "evt_analyse_request");
        Log.d(TAG, plaformId + " loadAd");
        return 1;
    }

    /**
     * Builds the target view with AdViewFactory from adType before loading, and files the slot
     * under tag. Two requests for one platform id therefore need different tags; otherwise the
     * later one replaces the earlier entry without destroying its loader.
     */
    @Override
    public int requestAd(Context context, String plaformId, String tag, int adType, AdListener listener) {
        if (context == null)
            return 0;
        String adsId = slotIds.get(plaformId);
        BaseAdView adTarget = AdViewFactory.create(context, adType, plaformId);
        AdLoaderListener loadLis = new AdLoaderListener(plaformId, adTarget, listener);

        NativeAdLoader loader = AKAD.getNativeAdLoader(context, adsId, loadLis);
        if (loader == null) {
            return 0;
        }
        loadLis.bindLoader(loader);
        AdSlot slot = new AdSlot(plaformId, tag);
        slot.adType = adType;
        slot.adView = adTarget;
        slot.extra = loader;
        loaders.put(tag, slot);

        loader.loadAds();
        sendAnalyseEvent(plaformId, "evt_analyse_request");
        Log.d(TAG, plaformId + " loadAd");
        return 1;
    }
    @Override
    public int showAd2(Context context, String plaformId, ViewGroup parent, AdListener listener) {
        return 0;
    }



    @Override
    public boolean loadAdData(Context context, AdCallback adCallback) {
        return false;
    }
   
    /**
     * Reports an exposure to the held AKAD ad: exitAd for "008", and playRingAd for "006" and
     * "007". Returns true only when such an ad is held, but the exposure event is broadcast for
     * any non-null view, including views for other platform ids.
     */
    @Override
    public boolean bindAdView(View adPlayView, String plaformId) {
    	boolean result = false;
    	if (adPlayView != null) {
    		if ("008".equals(plaformId)) {
    			if(exitAd != null) {
    				exitAd.onAdShowed(adPlayView);
    				result = true;
    			}
    		} else if ("007".equals(plaformId)
    				|| "006".equals(plaformId)) {
    			if(playRingAd != null) {
    				playRingAd.onAdShowed(adPlayView);
    				result = true;
    			}
    		}
    		Log.d(TAG, "onAdExposured result :" + result);

    		// 发送曝光事件
    		sendAnalyseEvent(plaformId, "evt_analyse_exposure");
    	}
        return result;
    }
    
    
    /**
     * Forwards a click to the same ad that bindAdView uses, casting the view's context to
     * Activity. A ClassCastException or any other error from the SDK is printed and swallowed, and
     * the click event is still broadcast.
     */
    @Override
    public void unbindAdView(View adView, String plaformId) {
    	  if (adView != null) {
    	try {
      		if ("008".equals(plaformId)) {
      			if (exitAd != null) 
      				exitAd.onAdClick((Activity)adView.getContext(),adView);
      		} else if ("007".equals(plaformId)
      				|| "006".equals(plaformId)) {
      			if (playRingAd != null) 
      				playRingAd.onAdClick((Activity)adView.getContext(),adView);
      		}
         } catch (Exception e) {
    		e.printStackTrace();
    	}
		//发送点击事件
		sendAnalyseEvent(plaformId, "evt_analyse_click");
		 }
    }

    @Override
    public void onAdTouch(MotionEvent event, String plaformId) {
    }
    
    /**
     * Destroys the loader kept under the key and drops the entry; an unknown key does nothing.
     */
    @Override
    public void destroyAd2(String plaformId) {
        AdSlot slot = loaders.get(plaformId);
        if (slot != null) {
            if (slot.extra instanceof NativeAdLoader) {
                NativeAdLoader loader = (NativeAdLoader) slot.extra;
                loader.destroy();
            }
        }
        if (loaders.containsKey(plaformId)) {
            loaders.remove(plaformId);
        }

    }

    /**
     * Reads play_ring_index from the "ring_config" preferences, defaulting to 0, and never writes
     * it back. Stored values 0 to 3 start no load, and 4 starts one because 4 + 1 = 5. Above 4, a
     * load starts when the stored value minus 4 is a multiple of 15: 19 gives 15 and loads, while
     * 20 gives 16 and does not. Returns true only when a load was started.
     */
    @Override
    public boolean isInitialized(Context context) {
        if (context == null)
            return false;
        SharedPreferences p = context.getSharedPreferences("ring_config", Context.MODE_PRIVATE);
        int index = p.getInt("play_ring_index", 0);
        boolean have = false;
        if (index <= 4) {
            index += 1;
            if (index == 5) {
                have = true; //加载广告标识
            }
        } else {
            //之后每 15 首加载一次广告
            index = index - 4;
            have = index % 15 == 0;
        }
        // 加载广告逻辑
        if (have) {
            // contextRef changes only when a load will start, so a dialog opened later uses this
            // call's context.
            String adsUintId = slotIds.get("007");
            contextRef = new WeakReference<Context>(context);
            playRingLoader = AKAD.getNativeAdLoader(context, adsUintId, playRingListener);
            if (playRingLoader == null) {
            	return false;
            }

                playRingLoader.loadAds();
                // Cleared after loadAds is called; playRingListener uses whatever value the field
                // holds when the result arrives.
                playRingCallback = null;
                Log.d(TAG, "loadPlayRingAd:start load ad");
                sendAnalyseEvent("007", "evt_analyse_request");
                return true;
         }
        return false;
    }

    /**
     * Starts the exit load and returns false in every case, so callers learn the outcome only
     * through isAdSupported. Each call replaces exitLoader with a new loader.
     */
    @Override
    public boolean isAdAvailable(Context context) {
        if (context == null) return false;
        String unitId = slotIds.get("008");
        exitLoader = AKAD.getNativeAdLoader(context, unitId, exitListener);
        if (exitLoader != null) {
            exitLoader.loadAds();
            exitCallback = null;
            Log.d(TAG, "loadExitAd:start load ad");
            sendAnalyseEvent("008", "evt_analyse_request");
        }
        return false;
    }

    /**
     * Shows the first stored exit ad in a new AskExitDialog on the given context, dismissing any
     * earlier one, and returns true. A false result means no successful exit load has been
     * recorded.
     */
    @Override
    public boolean isAdSupported(Context context) {
        if (exitAdReady && exitLoader != null && !CollectionUtil.isEmpty(exitAds)) {
            if (exitDialog != null) {
                exitDialog.dismiss();
                exitDialog = null;
            }
            exitDialog = new AskExitDialog(context, exitAds.get(0));
            exitDialog.show();
            return true;
        } else {
            return false;
        }
    }

    /**
     * Drops the event when the singleton context is null. Otherwise it broadcasts the object and
     * event with an empty location and type "3".
     */
    public void sendAnalyseEvent(String adObj, String evtStr) {
        if (context != null) {
            Intent intent = new Intent("kyls.action_analyse_data");
            intent.putExtra("ext_analyse_loc", "");
            intent.putExtra("ext_analyse_obj", adObj);
            intent.putExtra("ext_analyse_evt", evtStr);
            intent.putExtra("ext_analyse_type", "3");
            context.sendBroadcast(intent);
        }
    }

    /**
     * One instance per load request. The caller's AdListener is held weakly, so it must be kept
     * alive elsewhere to be notified, while the view and loader are held strongly.
     */
    private final class AdLoaderListener implements NativeAdLoaderListener {

        private WeakReference<AdListener> listenerRef;
        private String adTag;
        private BaseAdView adTarget;
        private NativeAdLoader loader;
        /**
         * Counts retries for this request only and is never reset, so a success does not restore
         * the retry budget.
         */
        private int retryCount = 0;
        /**
         * Stays 0 until bindLoader sets it to 13; only then can the play-ring fallback branch run.
         */
        private int adType;

        public AdLoaderListener(String adTag, BaseAdView target, AdListener listener) {
            this.adTag = adTag;
            this.adTarget = target;
            this.listenerRef = new WeakReference<AdListener>(listener);
        }

        public void bindLoader(NativeAdLoader loader) {
            adType = 13;
            this.loader = loader;
        }

        @Override
        public void onAdLoadSuccess(ArrayList<NativeAd> array) {
            Log.d(TAG, adTag + " onAdLoadSuccess");
            if (listenerRef != null) {
                AdListener listener = listenerRef.get();

                // Needs a non-null first element, and only that first ad is bound, whatever the
                // list size.
                if (array != null && !array.isEmpty() && array.get(0) != null) {
                    if (adTarget instanceof SdvAdView) {
                         ((SdvAdView)adTarget).bindAdData(array.get(0));
                    }  else if (adTarget instanceof TitleADView) {
                        ((TitleADView)adTarget).bindAd(array.get(0));
                    } else if (adTarget instanceof TitleSdv3ADView) {
                        ((TitleSdv3ADView)adTarget).bindAd(array.get(0));
                    }  else if (adTarget instanceof SdvLeftAdView) {
                        ((SdvLeftAdView)adTarget).bindAdData(array.get(0));
                    }else if (adType == 13) {
                        // Reached whenever the target is none of the four view types, including
                        // the null target from getAdStatus. The ad becomes playRingAd and opens a
                        // dialog tagged "006".
                        playRingAd = array.get(0);//只获取其中一条广告
                        if (contextRef != null && contextRef.get() != null && playRingAd != null) {
                            if (playRingDialog != null) {
                                playRingDialog.dismiss();
                                playRingDialog = null;
                            }
                            playRingDialog = new PlayRingShowAdDialog(contextRef.get(), playRingAd, "006");
                            playRingDialog.show();
                        }
                    }

                    if (listener != null)
                        listener.onADLoadSuccess(adTarget.createView());
    
                    sendAnalyseEvent(adTag, "evt_analyse_success");
                } else {
                    if (listener != null)
                        listener.onADLoadFailed(-1, "is empty");
                    sendAnalyseEvent(adTag, "evt_analyse_fail");
                }
            }
        }

        @Override
        public void onAdLoadFailed(int errorCode, String errorMsg) {
            Log.d(TAG, adTag + " onAdFailed" + errorCode + "," + errorMsg);
            if (listenerRef != null) {
                AdListener listener = listenerRef.get();

                // Retries on the same loader while retryCount <= maxRetryCount. With
                // maxRetryCount at 5, failures one to six retry, and only the seventh reaches
                // the listener and sends the fail event.
                if (retryCount <= maxRetryCount && loader != null){
                    Log.d(TAG, adTag + ",onAdFailed retryCount" + retryCount);
                    retryCount ++;
                    if(loader != null)
                        loader.loadAds();
                } else {
                    if (listener != null)
                        listener.onADLoadFailed(errorCode, errorMsg);
                    sendAnalyseEvent(adTag, "evt_analyse_fail");
                }
            }
        }


    }

}
