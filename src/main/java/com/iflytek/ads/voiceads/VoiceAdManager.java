/*
 * Adapts the voiceads SDK to the BaseAdProvider interface by creating native, banner and
 * interstitial ad objects for string ad keys such as "001" or "008". Requests start a load and
 * return at once. The SDK then calls one of the listeners here, which binds the ad to a view,
 * shows a dialog or banner, or reports to the caller's AdListener or AdCallback. The splash, exit
 * and play-ring ads are held in fields, so bindAdView, unbindAdView and onAdTouch can forward
 * exposure, click and touch events to them by key. Banner and interstitial containers stay in
 * adRequests until destroyAd2 or a close event removes them, and each step broadcasts an analytics
 * event through sendAnalyse.
 */
package com.iflytek.ads.voiceads;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.iflytek.ads.AdCallback;
import com.iflytek.ads.AdItem;
import com.iflytek.ads.AdListener;
import com.iflytek.ads.AdSlot;
import com.iflytek.ads.AppResources;
import com.iflytek.ads.BaseAdProvider;
import com.iflytek.ads.BaseAdView;
import com.iflytek.ads.dialog.AskExitDialog;
import com.iflytek.ads.dialog.PlayRingShowAdDialog;
import com.iflytek.ads.view.AdViewFactory;
import com.iflytek.ads.view.BottomAdView;
import com.iflytek.ads.view.SdvAdView;
import com.iflytek.ads.view.SdvLeftAdView;
import com.iflytek.ads.view.TitleADView;
import com.iflytek.ads.view.TitleSdv3ADView;
import com.iflytek.common.util.CollectionUtil;
import com.iflytek.utility.DensityUtil;
import com.iflytek.utility.ImageLoader;
import com.iflytek.voiceads.AdError;
import com.iflytek.voiceads.IFLYAdListener;
import com.iflytek.voiceads.IFLYAdSize;
import com.iflytek.voiceads.IFLYBannerAd;
import com.iflytek.voiceads.IFLYInterstitialAd;
import com.iflytek.voiceads.IFLYNativeAd;
import com.iflytek.voiceads.IFLYNativeListener;
import com.iflytek.voiceads.NativeADDataRef;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class VoiceAdManager extends BaseAdProvider {
    private static final String TAG = "IflyAdManager";

    /**
     * Kept from the first getInstance call and used for every analytics broadcast; contexts passed
     * to later getInstance calls are ignored.
     */
    private Context context;
    /**
     * Key-to-unit-id lookup, filled once by the constructor; a key missing here yields a null unit
     * id in requestAd, showAd2 and getAdStatus.
     */
    private Map<String, String> unitIds = new HashMap<String, String>();
    /**
     * Replaced by a new object on every isAdAvailable call, so onAdTouch writes "008" touch
     * coordinates to whichever instance is current.
     */
    private IFLYNativeAd exitNative;
    /**
     * Created lazily by loadAdData and then reused for every later splash load.
     */
    private IFLYNativeAd splashNative;

    /**
     * Set by exitListener to the first loaded exit ad; bindAdView and unbindAdView forward "008"
     * events to it.
     */
    private NativeADDataRef exitAd;
    /**
     * First ad of the latest successful splash load, the target of "001" exposure and click
     * events.
     */
    private NativeADDataRef splashAd;

    private static VoiceAdManager instance;
    AdCallback splashCallback;

    AdCallback exitCallback;
    /**
     * Written only by exitListener; isAdSupported shows the exit dialog only when this is true and
     * exitAds is non-empty.
     */
    boolean exitAdLoaded = false;
    List<NativeADDataRef> exitAds;
    /**
     * At most one exit dialog is kept, because isAdSupported dismisses the previous one before
     * showing a new one.
     */
    private AskExitDialog exitDialog;

    /**
     * Starts a play-ring native ad load and returns true when shouldLoadPlayRing allows it for
     * this call; otherwise it returns false without loading. The result arrives in
     * playRingListener, which shows the dialog through contextRef, so the weak reference is set
     * before loadAd runs. For example, a stored index of 4 returns true and starts the load.
     */
    @Override
    public boolean isInitialized(Context context) {
        if (context == null) {
            return false;
        }

        // when ad supported and load success
        // ad dialog will show
        if (shouldLoadPlayRing(context)) {
            contextRef = new WeakReference<>(context);
            playRingNative = new IFLYNativeAd(context, context.getString(AppResources.StringResources.ifly_ad_play_ring_ad),
                    playRingListener);
            // 设置解析广告落地页的浏览器
            playRingNative.setParameter("custom_browser", "com.iflytek.ui.KuRingCordovaActivity");
            playRingNative.setParameter("false", "false");
            // 加载广告，每次加载的广告不可重复使用
            playRingNative.loadAd(3);
            // Clears any callback from an earlier request, so playRingListener reports to a
            // callback only if one is assigned after this call.
            playRingCallback = null;
            Log.e(TAG, "loadPlayRingAd:start load ad");
            sendAnalyse("007", "evt_analyse_request");
            return true;
        }

        return false;
    }

    /**
     * Starts a fresh exit-ad load for any non-null context and returns true without waiting for
     * it. exitListener later records the result, and isAdSupported can show the dialog only after
     * that load has succeeded.
     */
    @Override
    public boolean isAdAvailable(Context context) {
        if (context == null) {
            return false;
        }
        exitNative = new IFLYNativeAd(context, context.getString(AppResources.StringResources.ifly_ad_exit_ad_id),
                exitListener);
        // 设置解析广告落地页的浏览器
        exitNative.setParameter("custom_browser", "com.iflytek.ui.KuRingCordovaActivity");
        exitNative.setParameter("false", "false");
        // 加载广告，每次加载的广告不可重复使用
        exitNative.loadAd(3);
        // exitListener calls exitCallback only when one is set, and it is cleared here, so a
        // caller must assign it after this call to hear the result.
        exitCallback = null;
        sendAnalyse("008", "evt_analyse_request");
        return true;
    }

    /**
     * Shows the exit dialog with the first ad of the latest successful exit load and returns true,
     * or returns false when no such ad is held. It depends on isAdAvailable having run first and
     * on its load having reached exitListener.
     */
    @Override
    public boolean isAdSupported(Context context) {
        if (exitAdLoaded && exitNative != null && !CollectionUtil.isEmpty(exitAds)) {
            if (exitDialog != null) {
                exitDialog.dismiss();
                exitDialog = null;
            }
            exitDialog = new AskExitDialog(context, exitAds.get(0));
            exitDialog.show();
            return true;
        }
        return false;
    }

    /**
     * Creates an interstitial for adName's unit id and records it in adRequests under adName, so
     * destroyAd2(adName) can destroy it. It then starts the load and returns 1 before any result.
     * The AdLoadListener gets a null listener, so the outcome only drives retries, showing and
     * analytics.
     */
    @Override
    public int getAdStatus(Context context, final String adName) {
        String interstitialBackgroudColor ="#99000000";
        // 创建插屏广告
        final IFLYInterstitialAd ad = IFLYInterstitialAd.createInterstitialAd(context, unitIds.get(adName));

        ad.setAdSize(IFLYAdSize.INTERSTITIAL);
        //是否可点击返回
        ad.setParameter("back_key_enable","true");
        //自定义透明度，取值0-255，建议使用16进制表示(例如#99为透明度60%的黑色）
        ad.setParameter("interstitial_backgroud_color", interstitialBackgroudColor);
        //设置解析广告落地页的浏览器
        ad.setParameter("custom_browser", "com.iflytek.ui.KuRingCordovaActivity");
        // 是否启用广告调试模式，true：是，false：否。默认false。发布应用时，请设置为false。如果要使用Demo进行广告测试，建议设置为true。
        ad.setParameter("debug_mode", "false");

        AdSlot adRequest = new AdSlot(adName, adName);
        // 8 marks an interstitial slot, while showAd2 uses 7 for banners.
        adRequest.adType = 8;
        adRequest.container = ad;
        // A second call with the same adName replaces the earlier slot, after which destroyAd2 can
        // no longer reach the earlier interstitial.
        adRequests.put(adName, adRequest);

        // adType 2 selects the interstitial retry branch in onAdFailed, and onAdReceive calls
        // showAd on this container.
        ad.loadAd(new AdLoadListener(adName, ad, null, 2));
        sendAnalyse(adName, "evt_analyse_request");
        Log.e(TAG, adName + " loadAd");
        return 1;
    }

    /**
     * Builds the view holder first, then the native request, and returns 1 once the load has
     * started. NativeAdListener later binds the first ad into adView and hands the created view to
     * callback. The slot is keyed by requestId rather than adKey, so two requests for the same key
     * keep separate entries.
     */
    @Override
    public int requestAd(final Context context, final String adKey, final String requestId, int adType, AdListener callback) {
        String unitId = unitIds.get(adKey);
        // Ad types 14 and 15 are mapped to view types 9 and 11, and any other type passes through
        // unchanged. The mapped value picks the view and is also stored as the slot's adType.
        final int viewType = (adType == 14) ? 9 : ((adType == 15) ? 11 : adType);
        BaseAdView adView = AdViewFactory.create(context, viewType, adKey);
        NativeAdListener listener = new NativeAdListener(adKey, adView, callback);
        IFLYNativeAd request = new IFLYNativeAd(context, unitId, listener);
        // Must be set before loadAd, so that onAdFailed in the listener can reload through the
        // same object.
        listener.nativeAd = request;
        //设置解析广告落地页的浏览器
        request.setParameter("custom_browser", "com.iflytek.ui.KuRingCordovaActivity");
        // 是否启用广告调试模式，true：是，false：否。默认false。发布应用时，请设置为false。如果要使用Demo进行广告测试，建议设置为true。
        request.setParameter("debug_mode","false");

        AdSlot adRequest = new AdSlot(adKey, requestId);
        adRequest.adType = viewType;
        adRequest.adView = adView;
        // No container is set for native slots, so destroyAd2(requestId) only drops this map
        // entry.
        adRequests.put(requestId, adRequest);

        request.loadAd(1);

        sendAnalyse(adKey, "evt_analyse_request");
        Log.e(TAG, adKey + " loadAd");
        return 1;
    }

    /**
     * Returns 3 when the SDK gives no banner object, and 1 once the load has started; the load's
     * outcome arrives later in AdLoadListener. A non-null parent is emptied and receives the
     * banner layout at a height of 45dp converted to pixels.
     */
    @Override
    public int showAd2(final Context context, String adKey, final ViewGroup parent, AdListener callback) {
        int result = 3;

        IFLYBannerAd ad = IFLYBannerAd.createBannerAd(context, unitIds.get(adKey));
        if(null == ad){
            //未能成功创建广告实例
            return result;
        }
        //设置广告尺寸
        ad.setAdSize(IFLYAdSize.BANNER);
        //设置允许容器模式下广告轮播
        ad.setParameter("banner_carousel", "true");
        //设置解析广告落地页的浏览器
        ad.setParameter("custom_browser", "com.iflytek.ui.KuRingCordovaActivity");
        // 是否启用广告调试模式，true：是，false：否。默认false。发布应用时，请设置为false。如果要使用Demo进行广告测试，建议设置为true。
        ad.setParameter("debug_mode","false");

        BottomAdView adView = new BottomAdView(context);
        // With a null parent the banner is still created, loaded and tracked, but it is not
        // attached to any view here.
        if(null != parent){
            parent.removeAllViews();
            ViewGroup.LayoutParams bannerLayoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(45.0F, context));
            parent.addView(adView.bottomLayout, bannerLayoutParams);
        }
        adView.addAdView(ad);

        //记录广告容器，以便销毁
        AdSlot adRequest = new AdSlot(adKey, adKey);
        // destroyAd2 chooses between destroy and destroyAd by the container's class, not by this
        // number.
        adRequest.adType = 7;
        adRequest.container = ad;
        adRequests.put(adKey, adRequest);

        //调用loadAd
        ad.loadAd(new AdLoadListener(adKey, ad, callback, 1));

        //埋点
        sendAnalyse(adKey, "evt_analyse_request");
        Log.e(TAG, adKey + " loadAd");
        result = 1;
        return result;
    }

    /**
     * Forwards a click on view to the ad held for "001", "008" or "007" and logs the SDK's result.
     * For other keys nothing is forwarded and the result stays false, yet the click event is still
     * broadcast for any non-null view.
     */
    @Override
    public void unbindAdView(View view, String adKey) {
        if (view == null) {
            return;
        }
        boolean result = false;
        if ("001".equals(adKey)) {
            if (splashAd != null) {
                result = splashAd.onClicked(view);
            }
        } else if ("008".equals(adKey)) {
            if (exitAd != null) {
                result = exitAd.onClicked(view);
            }
        } else if ("007".equals(adKey)) {
            if (playRingNative != null) {
                result = playRingAd.onClicked(view);
            }
        }
        Log.e(TAG, "onAdClicked result :" + result);
        sendAnalyse(adKey, "evt_analyse_click");
    }

    /**
     * Reports an exposure of view to the ad held for "001", "008" or "007" and returns the SDK's
     * result. It returns false for an unknown key or an ad not yet loaded, though for a non-null
     * view the exposure event is broadcast in every case.
     */
    @Override
    public boolean bindAdView(View view, String adKey) {
        if (view == null) {
            return false;
        }
        boolean result = false;
        if ("001".equals(adKey)) {
            if (splashAd != null) {
                result = splashAd.onExposured(view);
            }
        } else if ("008".equals(adKey)) {
            if (exitAd != null) {
                result = exitAd.onExposured(view);
            }
        } else if ("007".equals(adKey)) {
            if (playRingAd != null) {
                result = playRingAd.onExposured(view);
            }
        }
        Log.e(TAG, "onAdExposured result :" + result);
        sendAnalyse(adKey, "evt_analyse_exposure");
        return result;
    }

    /**
     * Passes the position of down and up touches to the native ad object of "001", "008" or "007"
     * as string parameters; for example, an ACTION_DOWN at x 120.5 sets ACTION_DOWN_X to "120.5".
     * Move and cancel events and other keys are ignored. getX and getY give coordinates relative
     * to the touched view.
     */
    @Override
    public void onAdTouch(MotionEvent event, String adKey) {
        if(null == event){
            return;
        }

        if ("001".equals(adKey)) {
            if(null != splashNative){
                if(event.getAction() == MotionEvent.ACTION_DOWN){
                    splashNative.setParameter("ACTION_DOWN_X", ""+ event.getX());
                    splashNative.setParameter("ACTION_DOWN_Y", ""+ event.getY());
                }else if(event.getAction() == MotionEvent.ACTION_UP){
                    splashNative.setParameter("ACTION_UP_X", ""+ event.getX());
                    splashNative.setParameter("ACTION_UP_Y", ""+ event.getY());
                }

            }
        }else if ("008".equals(adKey)) {
            if(null != exitNative){
                if(event.getAction() == MotionEvent.ACTION_DOWN){
                    exitNative.setParameter("ACTION_DOWN_X", ""+ event.getX());
                    exitNative.setParameter("ACTION_DOWN_Y", ""+ event.getY());
                }else if(event.getAction() == MotionEvent.ACTION_UP){
                    exitNative.setParameter("ACTION_UP_X", ""+ event.getX());
                    exitNative.setParameter("ACTION_UP_Y", ""+ event.getY());
                }

            }
        }else if ("007".equals(adKey)) {
            if(null != playRingNative){
                if(event.getAction() == MotionEvent.ACTION_DOWN){
                    playRingNative.setParameter("ACTION_DOWN_X", ""+ event.getX());
                    playRingNative.setParameter("ACTION_DOWN_Y", ""+ event.getY());
                }else if(event.getAction() == MotionEvent.ACTION_UP){
                    playRingNative.setParameter("ACTION_UP_X", ""+ event.getX());
                    playRingNative.setParameter("ACTION_UP_Y", ""+ event.getY());
                }

            }
        }
    }

    /**
     * Destroys the banner or interstitial recorded under adKey and drops its entry; native slots
     * from requestAd have no container and are only removed. An unknown key does nothing.
     */
    @Override
    public void destroyAd2(String adKey) {
        AdSlot adRequest = adRequests.get(adKey);
        if(null != adRequest){
            if(adRequest.container instanceof IFLYBannerAd){
                ((IFLYBannerAd) adRequest.container).destroy();
            }else if(adRequest.container instanceof IFLYInterstitialAd){
                ((IFLYInterstitialAd) adRequest.container).destroyAd();
            }

        }

        if(true == adRequests.containsKey(adKey) ){
            adRequests.remove(adKey);
        }
    }

    /**
     * Creates the splash native ad once and starts a new load on every call, returning true for
     * any non-null context. Each call replaces splashCallback, so only the latest caller hears
     * from splashListener.
     */
    @Override
    public boolean loadAdData(Context context, AdCallback callback) {
        if (context == null) {
            return false;
        }
        if(null == splashNative){
            // 创建sdk封装的开屏广告
            splashNative = new IFLYNativeAd(context, context.getString(AppResources.StringResources.ifly_ad_splash_unit_id),
                    splashListener);
            //设置解析广告落地页的浏览器
            splashNative.setParameter("custom_browser", "com.iflytek.ui.KuRingCordovaActivity");
            // 是否启用广告调试模式，true：是，false：否。默认false。发布应用时，请设置为false。如果要使用Demo进行广告测试，建议设置为true。
            splashNative.setParameter("debug_mode","false");

        }
        // 加载广告，每次加载的广告不可重复使用
        splashNative.loadAd(1);
        splashCallback = callback;
        Log.e(TAG, "splash  startLoaded:" + context.getString(AppResources.StringResources.ifly_ad_splash_unit_id));
        sendAnalyse("001", "evt_analyse_request");
        return true;
    }

    /**
     * Private, so instances come only from getInstance. Each key maps to a unit id read from a
     * string resource. The loaders for "001", "007" and "008" read their resources directly
     * instead of through this map.
     */
    private VoiceAdManager(Context context) {
        this.context = context;
        unitIds.put("002", context.getString(AppResources.StringResources.ifly_ad_banner_unit_id));
        unitIds.put("003", context.getString(AppResources.StringResources.ifly_ad_content_unit_id));
        unitIds.put("008", context.getString(AppResources.StringResources.ifly_ad_exit_ad_id));
        unitIds.put("004", context.getString(AppResources.StringResources.ifly_ad_mine_unit_id));
        unitIds.put("006", context.getString(AppResources.StringResources.ifly_ad_setring_unit_id));
        unitIds.put("001", context.getString(AppResources.StringResources.ifly_ad_splash_unit_id));
        unitIds.put("007", context.getString(AppResources.StringResources.ifly_ad_play_ring_ad));
        unitIds.put("009", context.getString(AppResources.StringResources.ifly_ad_info_flow_id_1));
        unitIds.put("000", context.getString(AppResources.StringResources.ifly_ad_info_flow_id_2));
        unitIds.put("005", context.getString(AppResources.StringResources.ifly_ad_discovery_ad));
        unitIds.put("010", context.getString(AppResources.StringResources.ifly_ad_ranktop_ad));
        unitIds.put("011", context.getString(AppResources.StringResources.ifly_ad_category_ad));
    }

    /**
     * Lazily creates the single instance with the first context given; later calls return it
     * unchanged, whatever context they pass.
     */
    public static VoiceAdManager getInstance(Context context) {
        if (instance == null) {
            instance = new VoiceAdManager(context);
        }

        return instance;
    }

    /**
     * Listener for banner and interstitial loads, in which adView is the SDK container itself that
     * onAdReceive shows and onAdFailed reloads. adType 1 marks a banner and 2 an interstitial,
     * which selects the retry branch; any other value never retries.
     */
    private final class AdLoadListener implements IFLYAdListener{

        String adKey;
        int adType = -1;
        /**
         * Held weakly, so a pending load does not keep the caller's listener alive; getAdStatus
         * passes null, so get() returns null and every notification is skipped.
         */
        WeakReference<AdListener> listener;
        ViewGroup adView ;




        public AdLoadListener(String adKey, ViewGroup adView, AdListener listener,int adType) {
            this.adKey = adKey;
            this.adView = adView;
            this.listener =  new WeakReference<AdListener>(listener);
            this.adType = adType;
        }
        @Override
        public void onConfirm() {


        }
        @Override
        public void onCancel() {


        }
        /**
         * Tells the listener first, then calls showAd on the container matched by its class, and
         * records success; a container of another type is reported but not shown.
         */
        @Override
        public void onAdReceive() {
            Log.e(TAG,adKey+ "onAdReceive"+adKey);
            if(null != listener && null != listener.get()){
                listener.get().onADLoadSuccess(adView);
            }
            //调用showAd

            if(adView instanceof IFLYBannerAd){
                ((IFLYBannerAd) adView).showAd();
            }else if(adView instanceof IFLYInterstitialAd){
                ((IFLYInterstitialAd) adView).showAd();
            }
            sendAnalyse(adKey,"evt_analyse_success");
        }
        /**
         * Counts reloads for this listener instance. The retry passes this same listener back to
         * loadAd, so the count carries across attempts and is never reset.
         */
        int retryCount = 0;
        @Override
        public void onAdFailed(AdError adError) {
            // Banner (adType 1) and interstitial (adType 2) loads are retried while retryCount <=
            // maxRetryCount. With maxRetryCount 5 that allows six reloads before the failure
            // reaches the listener and analytics.
            if( adType == 1 && retryCount <=maxRetryCount && adView!=null){
                if(adView instanceof IFLYBannerAd){
                    retryCount++;
                    Log.e(TAG, adKey+ " onAdFailed retryCount"+retryCount);
                    ((IFLYBannerAd) adView).loadAd(this);
                }
                return;
            }
            if( adType == 2 && retryCount <=maxRetryCount && adView!=null){
                if(adView instanceof IFLYInterstitialAd){
                    retryCount++;
                    Log.e(TAG, adKey+ " onAdFailed retryCount"+retryCount);
                    ((IFLYInterstitialAd) adView).loadAd(this);
                }
                return;
            }
            // Reached when adType is neither 1 nor 2, adView is null, or the retries are used up.
            Log.e(TAG, adKey+ " onAdFailed"+adError.getErrorCode()+","+adError.getErrorDescription());
            if(null != listener && null != listener.get()){
                listener.get().onADLoadFailed(adError.getErrorCode(), adError.getErrorDescription());
            }
            sendAnalyse(adKey,"evt_analyse_fail");

        }
        @Override
        public void onAdClick() {

            Log.e(TAG, adKey+ " onAdClick");
            sendAnalyse(adKey,"evt_analyse_click");
        }
        /**
         * Notifies the listener and then drops the slot, so a later destroyAd2 for this key finds
         * nothing; the container itself is not destroyed here.
         */
        @Override
        public void onAdClose() {
            Log.e(TAG, adKey+ " onAdClose");

            if(null != listener && null != listener.get()){
                listener.get().onADClose();
            }
            //清理邦定的广告

            if(adRequests.containsKey(adKey)){
                adRequests.remove(adKey);
            }
            sendAnalyse(adKey,"evt_analyse_close");
        }
        @Override
        public void onAdExposure() {
            Log.e(TAG, "onAdExposured:");
            sendAnalyse(adKey,"evt_analyse_exposure");
        }

    }

    /**
     * 包装并发送数据分析消息到数据分析模块
     *
     * @param adKey
     *            广告key
     * @param event
     *            事件
     */
    public void sendAnalyse(String adKey, String event) {
        // Each event is one broadcast with action kyls.action_analyse_data, carrying the ad key as
        // object, an empty location and type "1"; nothing is sent while context is null.
        if (context != null) {
            Intent intent = new Intent("kyls.action_analyse_data");
            intent.putExtra("ext_analyse_loc", "");
            intent.putExtra("ext_analyse_obj", adKey);
            intent.putExtra("ext_analyse_evt", event);
            intent.putExtra("ext_analyse_type", "1");
            context.sendBroadcast(intent);
        }
    }

    /**
     * Static so that the static rollbackPlayRingIndex can reach the context stored by
     * isInitialized, and weak so it does not keep that context alive.
     */
    static WeakReference<Context> contextRef;
    PlayRingShowAdDialog playRingDialog;
    /**
     * First ad of the latest successful play-ring load; it is shown in playRingDialog and receives
     * "007" exposures from bindAdView.
     */
    NativeADDataRef playRingAd;
    private IFLYNativeAd playRingNative;
    AdCallback playRingCallback;
    /**
     * Receives the play-ring loads started by isInitialized. A successful load replaces any open
     * dialog with a new one for the first ad. An empty result or a failure rolls the counter back,
     * so the slot is not spent.
     */
    private IFLYNativeListener playRingListener = new IFLYNativeListener() {

        @Override
        public void onConfirm() {

        }

        @Override
        public void onCancel() {

        }

        @Override
        public void onADLoaded(List<NativeADDataRef> ads) {
            Log.e(TAG, "playRingListener onAdReceive");
            if (ads == null || ads.size() <= 0) {
                if (playRingCallback != null) {
                    playRingCallback.onResult(false, 1, 1);
                }
                rollbackPlayRingIndex();
                sendAnalyse("007", "evt_analyse_fail");
            } else {
                playRingAd = ads.get(0);
                // The dialog needs a live context. When contextRef was never set or its context
                // has been collected, the ad is stored and success is still reported, but no
                // dialog appears.
                if (contextRef != null) {
                    Context context = contextRef.get();
                    if (context != null && playRingAd != null) {
                        if (playRingDialog != null) {
                            playRingDialog.dismiss();
                            playRingDialog = null;
                        }
                        playRingDialog = new PlayRingShowAdDialog(context, playRingAd, "007");
                        playRingDialog.show();
                    }
                }
                if (playRingCallback != null) {
                    playRingCallback.onResult(true, 1, 1);
                }
                sendAnalyse("007", "evt_analyse_success");
            }
        }

        @Override
        public void onAdFailed(AdError adError) {
            // Unlike the empty-list branch, a failure does not call playRingCallback.
            rollbackPlayRingIndex();
            Log.e(TAG, "playRingListener:mErrorCode:" + adError.getErrorCode() + ",mDescription:" + adError.getErrorDescription());
            sendAnalyse("007", "evt_analyse_fail");
        }
    };

    // EXIT AD
    private IFLYNativeListener exitListener = new IFLYNativeListener() {
        @Override
        public void onADLoaded(List<NativeADDataRef> list) {
            Log.e(TAG, "exitListener:onADLoaded");
            // An empty result clears the loaded flag, so isAdSupported refuses until a later load
            // succeeds.
            if (list == null || list.size() == 0) {
                exitAdLoaded = false;
                sendAnalyse("008", "evt_analyse_fail");
            } else {
                exitAdLoaded = true;
                // The whole list is kept, because isAdSupported checks that it is non-empty before
                // it takes the first element.
                exitAds = list;
                Log.e(TAG, "exitListener:list:" + list.size());
                exitAd = list.get(0);
                if (exitAd != null) {
                    ImageLoader.preload(exitAd.getImage());
                }
                // With exactly three ads the image of each is preloaded; for any other size only the
                // first one's. exitAd is then the first, the ad the exit dialog shows, so bindAdView
                // and unbindAdView report "008" on it.
                if (list.size() == 3) {
                    exitAd = list.get(1);
                    if (exitAd != null) {
                        ImageLoader.preload(exitAd.getImage());
                    }
                    exitAd = list.get(2);
                    if (exitAd != null) {
                        ImageLoader.preload(exitAd.getImage());
                    }
                    exitAd = list.get(0);
                }
                sendAnalyse("008", "evt_analyse_success");
            }
            if (exitCallback != null) {
                exitCallback.onResult(exitAdLoaded, null, 1);
            }
        }

        @Override
        public void onAdFailed(AdError adError) {
            Log.e(TAG, "exitListener:mErrorCode:" + adError.getErrorCode() + ",mDescription:" + adError.getErrorDescription());
            // The ads of an earlier load are not shown again once a reload fails.
            exitAdLoaded = false;
            sendAnalyse("008", "evt_analyse_fail");
        }

        @Override
        public void onConfirm() {

        }

        @Override
        public void onCancel() {

        }
    };
    // SPLASH
    private IFLYNativeListener splashListener = new IFLYNativeListener() {
        @Override
        public void onConfirm() {

        }

        @Override
        public void onCancel() {

        }

        @Override
        public void onADLoaded(List<NativeADDataRef> ads) {
            Log.e(TAG,"splash onADLoaded");
            if(null !=ads&& !ads.isEmpty() && ads.get(0)!=null){
                splashAd = ads.get(0);
                Log.e(TAG,"splash img:"+splashAd.getImage());
                if(splashCallback!=null){
                    AdItem item = null;
                    if (splashAd != null) {
                        item = new AdItem();
                        item.adType = splashAd.getAdtype();
                        item.adSourceMark = splashAd.getAdSourceMark();
                        item.title = splashAd.getTitle();
                        item.imageUrl = splashAd.getImage();
                        item.description = splashAd.getSubTitle();
                        item.icon = splashAd.getIcon();
                    }
                    splashCallback.onResult(true,item,1);
                }
                sendAnalyse("001", "evt_analyse_success");
            }
        }

        @Override
        public void onAdFailed(AdError adError) {
            Log.e(TAG, "splash onAdFailed:" + adError.getErrorCode() + "," + adError.getErrorDescription());
            if(splashCallback!=null){
                splashCallback.onResult(false,null,1);
            }
            sendAnalyse("001", "evt_analyse_fail");
        }
    };


    /**
     * Decides from the stored play_ring_index whether this call should load a play-ring ad; it
     * only reads the counter, and the ++ changes only the local copy. Up to 4, only index 4 gives
     * true; above that, every 15th index does. For example, 19 gives (19 - 4) % 15 = 0, which is
     * true, while 20 gives 1, which is false. A missing value counts as 0, which gives false.
     */
    public static boolean shouldLoadPlayRing(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("ring_config", Context.MODE_PRIVATE);
        int playRingIndex = preferences.getInt("play_ring_index", 0);
        boolean shouldLoad = false;
        if (playRingIndex <= 4) {
            shouldLoad = (++playRingIndex == 5);
        } else {
            shouldLoad = ((playRingIndex - 4) % 15 == 0);
        }
        return shouldLoad;
    }

    /**
     * Steps the counter back by one so a failed or empty play ring load does not use up a slot,
     * and never goes below 0. It does nothing until isInitialized has set contextRef, or once that
     * context has been collected.
     */
    public static void rollbackPlayRingIndex() {
        if (contextRef != null && contextRef.get() != null) {
            Context context = contextRef.get();
            SharedPreferences sp = context.getSharedPreferences("ring_config", Context.MODE_PRIVATE);
            int index = sp.getInt("play_ring_index", 0);
            // For example, a stored 19 becomes 18, and 0 stays 0.
            if (index != 0) {
                --index;
            }
            // apply updates the in-memory preferences at once and writes to disk in the
            // background, so a following shouldLoadPlayRing call already sees the new value.
            sp.edit().putInt("play_ring_index", index).apply();
        }
    }

    /**
     * Slots keyed by adKey for banners and interstitials and by requestId for native requests; a
     * put with an existing key replaces the earlier slot.
     */
    Map<String , AdSlot> adRequests = new HashMap<>(  );

    /**
     * Listener for the native requests made by requestAd. On load it binds the first ad into the
     * view holder, chosen by the holder's concrete class, and hands the holder's created view to
     * the caller. On failure it reloads through nativeAd until the retry limit. Every outcome is
     * dropped once the caller's listener has been collected.
     */
    private final class NativeAdListener implements  IFLYNativeListener {
        private WeakReference<AdListener> listenerRef ;
        private BaseAdView adViewHolder;

        private String adKey ;

        public NativeAdListener(String adKey, BaseAdView adViewHolder, AdListener listener) {
            this.adKey = adKey;
            this.adViewHolder = adViewHolder;
            listenerRef = new WeakReference<>(listener);
        }

        @Override
        public void onConfirm() {

        }

        @Override
        public void onCancel() {

        }

        @Override
        public void onADLoaded(List<NativeADDataRef> list) {
            Log.e(TAG,adKey+" onADLoaded");
            if(null != listenerRef){
                AdListener listener = listenerRef.get();
                if(null != listener){
                    //返回view
                    if(null != list && !list.isEmpty() && list.get(0)!= null){
                        // A holder of none of these four classes is still turned into a view and
                        // reported as a success, just without ad data bound to it.
                        if(adViewHolder instanceof  SdvAdView){
                            ((SdvAdView) adViewHolder).bindAdData(list.get(0));
                        }else if(adViewHolder instanceof  TitleADView){
                            ((TitleADView) adViewHolder).bindAd(list.get(0));
                        }else if(adViewHolder instanceof  TitleSdv3ADView){
                            ((TitleSdv3ADView) adViewHolder).bindAd(list.get(0));
                        }else if(adViewHolder instanceof  SdvLeftAdView){
                            ((SdvLeftAdView) adViewHolder).bindAdData(list.get(0));
                        }
                        listener.onADLoadSuccess(adViewHolder.createView());
                        sendAnalyse(adKey, "evt_analyse_success");
                    }else{
                        // -1 with "is empty" reports a load that returned no usable first ad.
                        listener.onADLoadFailed(-1, "is empty");
                        sendAnalyse(adKey, "evt_analyse_fail");
                    }
                }
            }
        }

        /**
         * Set by requestAd right after construction; while it is null, onAdFailed skips the retry
         * and reports the failure.
         */
        IFLYNativeAd nativeAd;
        /**
         * Shared across retries, since the same listener instance receives the result of each
         * reload.
         */
        private int retryCount = 0;

        @Override
        public void onAdFailed(AdError adError) {

            Log.e(TAG,adKey+" onAdFailed"+adError.getErrorCode()+","+adError.getErrorDescription());
            if(null != listenerRef){
                AdListener listener = listenerRef.get();
                if(null != listener){
                    // Retries happen only while the caller's listener is still reachable. If it
                    // has been collected, the failure is neither retried nor reported. With
                    // maxRetryCount 5 a request is tried up to seven times in total.
                    if(retryCount <=maxRetryCount && nativeAd != null ){
                        Log.e(TAG,adKey+",onAdFailed retryCount"+retryCount);
                        retryCount++;
                        nativeAd.loadAd(1);
                        return;
                    }
                    listener.onADLoadFailed(adError.getErrorCode(), adError.getErrorDescription());
                    sendAnalyse(adKey, "evt_analyse_fail");
                }
            }
        }


    }
}
