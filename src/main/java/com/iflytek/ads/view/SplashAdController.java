/*
 * Drives a splash-screen ad inside an existing root view. The constructor looks up the views,
 * builds a circular progress drawable and picks one display path from the AdItem. An image URL is
 * shown once it loads, a status-6 item is handed to its binder and finished at once, and a
 * landingUrl is rendered as HTML in a WebView; otherwise the splash finishes. A five-second
 * CountDownTimer calls finishAd, and a five-second progress animation reports onProgressEnd. Skip
 * and ad taps report to the SplashAdListener and cancel that animation.
 */
package com.iflytek.ads.view;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.CountDownTimer;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.iflytek.ads.AdItem;
import com.iflytek.ads.AdManager;
import com.iflytek.ads.AdViewBinder;
import com.iflytek.config.AppConfig;
import com.iflytek.control.CircularProgressDrawable;
import com.iflytek.ringdiyclient.R;
import com.iflytek.utility.ChannelUtils;
import com.iflytek.utility.DensityUtil;
import com.iflytek.utility.ImageLoader;
import com.iflytek.utility.Logger;
import com.iflytek.utility.TextUtil;

/**
 * 显示开屏广告
 */
public final class SplashAdController
        implements
            View.OnClickListener {
    
    /**
     * Animates the drawable's progress property from 0 to 1. The field is kept so cancelProgress
     * can stop the animation.
     */
    private ObjectAnimator progressAnimator;

    private Drawable progressDrawable;

    private Activity activity;

    private View splashView, skipView, rootView, adView;

    private AdItem adInfo;

    private AdViewBinder adActionHandler;

    private ImageView roundBar;

    private SimpleDraweeView splashImage;

    private CountDownTimer countDownTimer;

    private FrameLayout adLayout;

    /**
     * Set by cancelProgress so the cancelled animation's end callback does not also report
     * onProgressEnd.
     */
    private boolean cancelled = false;

    private ImageView sloganView;

    private TextView markView;

    private SplashAdListener listener;

    public SplashAdController(Activity activity, View splashRootView,
                              AdItem info, SplashAdListener listener) {

        this.activity = activity;
        this.rootView = splashRootView;
        this.adInfo = info;
        this.adView = null;
        this.listener = listener;

        // The item's own binder handles status-6 binding and clicks, and is null when there is no
        // item.
        adActionHandler = adInfo != null ? adInfo.listener : null;

        // A null root view skips all lookups and calls finishAd, so onFinished can fire before the
        // constructor returns. A missing ad item ends the same way through the last inner else.
        if (this.rootView != null) {
            markView = (TextView) this.rootView.findViewById(R.id.tv_mark);
            splashView = this.rootView.findViewById(R.id.splash_ad);
            this.splashView.setVisibility(View.GONE);
            sloganView = (ImageView) this.rootView.findViewById(R.id.splash_ad_slogan);
            skipView = this.rootView.findViewById(R.id.splash_ad_skip);
            splashImage = (SimpleDraweeView) this.rootView.findViewById(R.id.splash_ad_sv);
            roundBar = (ImageView) this.rootView.findViewById(R.id.roundbar);

            adLayout = (FrameLayout) rootView.findViewById(R.id.splash_ad_layout);

            // Uses a 2dp stroke on a transparent background; startProgressAnimation later drives
            // this drawable's progress.
            CircularProgressDrawable.Builder builder = new CircularProgressDrawable.Builder();
            builder.strokeWidth = DensityUtil.dip2px(2.0f, this.activity);
            builder.backgroundColor = Color.parseColor("#00000000");
            builder.progressColor = Color.parseColor("#ff0000");
            progressDrawable = builder.build();

            roundBar.setImageDrawable(progressDrawable);

            skipView.setOnClickListener(this);

            // 获取渠道图标资源ID
            if (AppConfig.showChannelIcon) {
            	final int iconRes = ChannelUtils.getChannelIconRes();
                // A channel icon is applied only when its resource id is positive and the slogan
                // view exists in the layout.
                if (iconRes > 0 && sloganView != null) {
                    sloganView.setImageResource(iconRes);
                }
            }
            if (this.adInfo != null) {
                splashView.setOnClickListener(this);
                splashView.setOnTouchListener(new View.OnTouchListener() {

                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        // Touches go to the provider returned for "001". Returning false lets the
                        // click listener still fire.
                        if(AdManager.createAdProvider(activity, "001") != null)
                            AdManager.createAdProvider(activity, "001").onAdTouch(event, "001");
                        return false;
                    }
                });
                
                // An image URL takes precedence over the status and landingUrl checks below.
                if (TextUtil.isNotEmpty(adInfo.imageUrl)) {
                    ImageLoader.loadImageWithListener(splashImage, adInfo.imageUrl,
                            new BaseControllerListener() {
                                public void onFinalImageSet(String id,
                                        Object imageInfo, Animatable anim) {
                                    // A load that yields no image info, or a missing activity,
                                    // ends the splash at once.
                                    if (imageInfo == null || activity == null) {
                                        finishAd();
                                    } else {
                                		// Stops the load timeout started below because the image
                                		// arrived, and the progress animation then runs the
                                		// countdown.
                                		cancelTimer();

                                        activity.runOnUiThread(new Runnable() {
                                            public void run() {
                                                splashView.setVisibility(View.VISIBLE);
                                                skipView.setVisibility(View.VISIBLE);
                                                // The mark shows the title before the bar, or a
                                                // fixed fallback when the title is null.
                                                if (adInfo.title != null) {
                                                	markView.setText(String.format("%1s|广告", adInfo.title));
                                                } else {
                                                    markView.setText(String.format("%1s|广告", "ad"));
                                                }
                                                markView.setVisibility(View.VISIBLE);
                                                markView.bringToFront();
                                                startProgressAnimation();
                                                // Binds the now-visible splash view to the same
                                                // provider that receives the touches.
                                                if(AdManager.createAdProvider(activity, "001") != null)
                                                	AdManager.createAdProvider(activity, "001").bindAdView(splashView, "001");
                                            }
                                        });
                                    }
                                }
                        });

                        // Acts as a load timeout: if onFinalImageSet has not cancelled it within
                        // five seconds, finishAd runs.
                        startTimer();
                    } else if(adInfo.status == 6){

                         // Status-6 items are bound with argument 1 and the splash finishes at
                         // once. A later click on the splash view binds the same tag with 2 in
                         // onClick.
                         adActionHandler.bindView(adInfo.tag, splashView, 1);
                         finishAd();

                    } else if (adInfo.landingUrl != null) {
                        splashImage.setVisibility(View.GONE);
                        splashView.setVisibility(View.VISIBLE);

                        cancelTimer();
                        if (activity != null) {
                            final WebView webView = new WebView(activity);
                            webView.setBackgroundColor(Color.TRANSPARENT);
                            webView.getBackground().setAlpha(0);
                            WebSettings settings = webView.getSettings();
                            settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
                            settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
                            settings.setJavaScriptEnabled(true);
                            webView.setVerticalScrollBarEnabled(false);
                            webView.setHorizontalScrollBarEnabled(false);
                            webView.setScrollContainer(false);

                            // landingUrl is inserted as HTML markup, not loaded as a URL, inside a
                            // flex container that centers its content horizontally.
                            String data = "<style>#centered { display: flex; justify-content: center;} </style><div id=\"centered\"><div id=\"centered\">"+adInfo.landingUrl+"</div>";
                            Logger.log("SplashAdViewaaaa", adInfo.landingUrl);
                            Logger.log("SplashAdViewaaaaaaa:", data);
                            webView.loadDataWithBaseURL("about:blank", data, "text/html", "utf-8", null);
                            // Adding the WebView and starting the progress animation are posted to
                            // the UI thread.
                            activity.runOnUiThread(new Runnable() {
                                public void run() {
                                    adLayout.setVisibility(View.VISIBLE);
                                    skipView.setVisibility(View.VISIBLE);
                                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                                    adLayout.addView(webView, params);
                                    startProgressAnimation();
                                }
                            });
                            // Here the timer is a plain five-second limit, so finishAd and
                            // onProgressEnd both come due after about five seconds.
                            startTimer();
                        }
                    } else {
                        finishAd();
                    }
                } else if (adView != null) {
                    final ViewGroup parent = (ViewGroup) adView.getParent();
                    if (parent != null) {
                        parent.removeAllViews();
                    }

                    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                    params.gravity = Gravity.BOTTOM;
                    adLayout.addView(adView, params);
                    splashView.setVisibility(View.VISIBLE);
                    skipView.setVisibility(View.VISIBLE);

                    startProgressAnimation();
                } else {
                    finishAd();
                }
            } else {
                finishAd();
            }
    }
    
    /**
     * Shared end path that cancels any pending timer before notifying, so a countdown already
     * running cannot call onFinished again afterwards.
     */
    private void finishAd() {
        cancelTimer();
        if (listener != null) {
            listener.onFinished();
        }
    }

    private void cancelTimer() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    /**
     * Replaces any running timer so only one countdown is live. onTick does nothing, and only
     * onFinish acts.
     */
    private void startTimer() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }

        countDownTimer = new CountDownTimer(
                5000L, 1000L) {

            @Override
            public void onTick(long millisUntilFinished) {
            	
            }

            @Override
            public void onFinish() {
                finishAd();
            }
        };
        countDownTimer.start();
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void startProgressAnimation() {
        // Progress runs from 0 to 1 over 5000 ms, the same length as the timer.
        progressAnimator = ObjectAnimator.ofFloat(progressDrawable, "progress",
                0f, 1f);
        progressAnimator
                .setDuration(5000L);
        progressAnimator.addListener(new Animator.AnimatorListener() {
            public void onAnimationStart(Animator animation) {

            }

            public void onAnimationRepeat(Animator animation) {

            }

            // ObjectAnimator also calls onAnimationEnd after cancel, so the cancelled flag is what
            // suppresses onProgressEnd for skips and clicks.
            public void onAnimationEnd(Animator animation) {
                if (listener != null && !cancelled) {
                    listener.onProgressEnd();
                }
            }

            public void onAnimationCancel(Animator animation) {

            }
        });
        progressAnimator.start();
    }

    /**
     * Has no effect before an animation exists, because the flag is set only together with the
     * cancel.
     */
    public void cancelProgress() {
        if (progressAnimator != null) {
            cancelled = true;
            progressAnimator.cancel();
        }
    }

    public void onClick(View view) {
        switch (view.getId()) {
            // Skip reports onSkipped first, then cancels progress so that onProgressEnd is not
            // also sent.
            case R.id.splash_ad_skip :
	                if (listener != null) {
	                    listener.onSkipped();
	                }
	                cancelProgress();
                break;
            case R.id.splash_ad :
                    if (listener != null) {
                        listener.onAdClicked();
                    }
                
                	// adInfo is non-null here because this click listener is registered only when
                	// an item exists.
                	if (adInfo.status == 6) {
                        adActionHandler.bindView(adInfo.tag, view, 2);
                	}
                	cancelProgress();
                break;
        }
    }

    /**
     * Callbacks for the host: onAdClicked and onSkipped come from onClick, onProgressEnd from the
     * progress animation, and onFinished from finishAd on a timeout, a failed load or an unusable
     * item.
     */
    public interface SplashAdListener {
        void onAdClicked();

        void onSkipped();

        void onProgressEnd();

        void onFinished();
    }
}
