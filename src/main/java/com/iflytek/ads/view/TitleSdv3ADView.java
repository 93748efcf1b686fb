/*
 * Shows one native ad as a title over up to three images. bindAd fills it from a NativeADDataRef
 * or an ak NativeAd, and exposure and clicks are reported to that SDK and through sendAnalyseData.
 * The constructor inflates the layout once with no images and wires a click listener on the root
 * view plus an attach listener. bindAd then fills the views in place, resets clickable and calls
 * canShow. The clickable flag, shared by bindAd, canShow and the attach listener, limits exposure
 * to one report per bound ad, while slot visibility is recalculated on each bind from the number
 * of image URLs.
 */
package com.iflytek.ads.view;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.facebook.drawee.view.SimpleDraweeView;
import com.iflytek.ads.AppResources;
import com.iflytek.ads.BaseAdView;
import com.iflytek.ads.akad.AkAdInfo;
import com.iflytek.common.util.CollectionUtil;
import com.iflytek.utility.ImageLoader;
import com.iflytek.utility.StringUtil;
import com.iflytek.voiceads.NativeADDataRef;

import java.util.List;

/**
 * 标题+3张图片的广告视图
 */

public final class TitleSdv3ADView extends BaseAdView implements View.OnClickListener {

    private Context context; //上下文
    private Object ad; //广告对象
    private String title; //标题
    /**
     * Holds whatever list the bound ad supplies; for ak ads bindAd may append to it, so it is
     * shared with the parsed ad info.
     */
    private List<String> imgUrls; //图片链接
    private String sourceMark; //广告来源标识
    private String slotId;  // 广告位ID
    private View rootView; //广告视图
    private TextView titleView; //标题
    private LinearLayout titleLayout; //标题布局
    private TextView labelView; //广告标签
    private SimpleDraweeView imageView1;
    private SimpleDraweeView imageView2;
    private SimpleDraweeView imageView3;
    private View adView1, adView2, adView3;

    public TitleSdv3ADView(Context context, String slotId) {
        this(context, "", "", slotId);
    }

    private TitleSdv3ADView(Context context, String title, String sourceMark, String slotId) {
        this.context = context;
        this.title = title;
        this.imgUrls = null;
        this.sourceMark = sourceMark;
        this.slotId = slotId;

        // A null context skips all view setup, leaving every view field null and createView
        // returning null.
        if (this.context != null) {
            rootView = LayoutInflater.from(this.context).inflate(
                    AppResources.LayoutResources.title_sdv3_ad_layout, null);

            titleLayout = (LinearLayout) rootView.findViewById(AppResources.IdResources.title_layout);
            titleView = (TextView) rootView.findViewById(AppResources.IdResources.title_tv);
            imageView1 = (SimpleDraweeView) rootView.findViewById(AppResources.IdResources.ad_sdv1);
            imageView2 = (SimpleDraweeView) rootView.findViewById(AppResources.IdResources.ad_sdv2);
            imageView3 = (SimpleDraweeView) rootView.findViewById(AppResources.IdResources.ad_sdv3);
            adView1 = rootView.findViewById(AppResources.IdResources.ad_view1);
            adView2 = rootView.findViewById(AppResources.IdResources.ad_view2);
            adView3 = rootView.findViewById(AppResources.IdResources.ad_view3);
            labelView = (TextView) rootView.findViewById(AppResources.IdResources.ad_label);
            // The whole ad is the click target, but onClick acts only when the clicked view's id
            // is ad_base_layout, so the layout's root must carry that id.
            rootView.setOnClickListener(this);
            // Set here because inflating with a null parent gives the root no layout params of its
            // own.
            rootView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            titleView.setText(title);
            // %1s only sets a minimum width of one, so a non-empty mark such as "X" becomes
            // "X|广告".
            labelView.setText(StringUtil.isNotEmpty(sourceMark) ? String.format("%1s|广告", sourceMark) : "广告");

            //图片
            if (CollectionUtil.size(imgUrls) >= 3) {
                // 3 or more URLs fill all three slots and extras are ignored; 2 hide the third; 1
                // hides the second and third. imgUrls is still null here, so nothing runs.
                ImageLoader.load(imageView1, imgUrls.get(0));
                ImageLoader.load(imageView2, imgUrls.get(1));
                ImageLoader.load(imageView3, imgUrls.get(2));
            } else if (CollectionUtil.size(imgUrls) == 2) {
                ImageLoader.load(imageView1, imgUrls.get(0));
                ImageLoader.load(imageView2, imgUrls.get(1));
                imageView3.setVisibility(View.GONE);
            } else if (CollectionUtil.size(imgUrls) == 1) {
                ImageLoader.load(imageView1, imgUrls.get(0));
                imageView2.setVisibility(View.GONE);
                imageView3.setVisibility(View.GONE);
            }

            if (StringUtil.isNotEmpty(title)) {
                titleLayout.setVisibility(View.VISIBLE);
            } else {
                titleLayout.setVisibility(View.GONE);
            }
            // ad is still null, so nothing is reported; the attach listener repeats the call once
            // the view is in a window.
            canShow(false);

            rootView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    // Runs on each attach; for ak ads, which canShow refuses while detached, this
                    // is where exposure is usually sent.
                    canShow(true);
                }

                @Override
                public void onViewDetachedFromWindow(View v) {

                }
            });
        }
    }

    public void bindAd(Object ad) {
        // A null ad leaves the current ad and its views untouched.
        if (ad == null) return;

        // Only NativeADDataRef and ak ads update the fields. Any other non-null type is still
        // stored as the ad but keeps the previous title, images and mark, and gets no exposure or
        // click handling.
        if (ad instanceof NativeADDataRef) {
            this.title = ((NativeADDataRef) ad).getTitle();
            // The SDK's image list is used as given; its size picks which slots show below.
            this.imgUrls = ((NativeADDataRef) ad).getImgUrls();
            this.sourceMark = ((NativeADDataRef) ad).getAdSourceMark();
        } else if (ad instanceof com.ak.android.engine.nav.NativeAd) {
            this.sourceMark = "";
            AkAdInfo info = null;
            try {
                info = JSON.parseObject(String.valueOf(((com.ak.android.engine.nav.NativeAd) ad).getContent()), AkAdInfo.class);
            } catch (Exception e) {
            }
            if (info != null) {
                this.title = info.title;
                this.imgUrls = info.getImgList();
                // An ak ad with no image list falls back to its single content image; e.g. an
                // empty list plus contentimg gives size 1 and one visible slot.
                if (CollectionUtil.isEmpty(imgUrls)) {
                    imgUrls.add(info.contentimg);
                }
            } else {
                // Content that does not parse is not bound: the view keeps showing and reporting the current ad.
                return;
            }
        }
        // ak ads carry no source mark, so their label is just "广告".
        this.ad = ad;
        // A new ad has not been exposed yet.
        clickable = false;

        //图片
        if (CollectionUtil.size(imgUrls) >= 3) {
            // Same slot rules as the constructor: first three URLs at most, fewer hide the
            // trailing slots, and a slot hidden by an earlier ad is shown again when used.
            ImageLoader.load(imageView1, imgUrls.get(0));
            ImageLoader.load(imageView2, imgUrls.get(1));
            ImageLoader.load(imageView3, imgUrls.get(2));
            imageView2.setVisibility(View.VISIBLE);
            imageView3.setVisibility(View.VISIBLE);
        } else if (CollectionUtil.size(imgUrls) == 2) {
            ImageLoader.load(imageView1, imgUrls.get(0));
            ImageLoader.load(imageView2, imgUrls.get(1));
            imageView2.setVisibility(View.VISIBLE);
            imageView3.setVisibility(View.GONE);
        } else if (CollectionUtil.size(imgUrls) == 1) {
            // An empty list matches none of these branches, so the previous ad's images and slot
            // visibility remain.
            ImageLoader.load(imageView1, imgUrls.get(0));
            imageView2.setVisibility(View.GONE);
            imageView3.setVisibility(View.GONE);
        }
        labelView.setText(StringUtil.isNotEmpty(sourceMark) ? String.format("%1s|广告", sourceMark) : "广告");
        // An empty title is not replaced with a fallback, so it hides the title row below.
        titleView.setText(title);

        if (StringUtil.isNotEmpty(title)) {
            titleLayout.setVisibility(View.VISIBLE);
        } else {
            titleLayout.setVisibility(View.GONE);
        }

        // NativeADDataRef ads report exposure right at bind, attached or not; ak ads only when the
        // view is already attached, else once it attaches.
        canShow(rootView.getWindowToken() != null);
    }

    /*曝光判断*/
    @Override
    public boolean canShow(boolean isAttachedToWindow) {
        // Once clickable is true later calls return early, so exposure is sent at most once per
        // bound ad.
        if (clickable) {
            return clickable;
        }

        if (ad instanceof NativeADDataRef) {
            // If the SDK returns false, the next call reports again; the analytics event waits
            // for the exposure the SDK accepts.
            clickable = ((NativeADDataRef) ad).onExposured(rootView);
            if (clickable)
                sendAnalyseData(context, slotId,
                        "evt_analyse_exposure", 1);
        } else if (ad instanceof com.ak.android.engine.nav.NativeAd) {
            if (!isAttachedToWindow) {
                return false;
            }
            ((com.ak.android.engine.nav.NativeAd) ad).onAdShowed(rootView);
            clickable = true;
            // The last argument is 1 for NativeADDataRef and 3 for ak, matching the click codes in
            // onClick.
            sendAnalyseData(context, slotId,
                    "evt_analyse_exposure", 3);
        }
        if (clickable) {
            Log.e("TitleSdv3ADView", "onAdExposured:" + clickable);
        }
        return clickable;
    }

    @Override
    public View createView() {
        // Returns the single view built in the constructor, reused for every bound ad.
        return rootView;
    }

    @Override
    public void onClick(View v) {
        try {
            if (v.getId() == AppResources.IdResources.ad_base_layout) {
                if (ad instanceof NativeADDataRef) {
                    ((NativeADDataRef) ad).onClicked(v);
                    // Analytics is sent only after the SDK click call returns without throwing; a
                    // thrown exception is printed and the click goes unreported.
                    sendAnalyseData(context, slotId,
                            "evt_analyse_click", 1);
                } else if (ad instanceof com.ak.android.engine.nav.NativeAd) {
                    ((com.ak.android.engine.nav.NativeAd) ad).onAdClick((Activity) context, rootView);
                    // The ak click casts context to Activity; any other context type throws
                    // ClassCastException, caught below, so the click and its analytics event are
                    // both skipped.
                    sendAnalyseData(context, slotId,
                            "evt_analyse_click", 3);
                }
                // Logged for every matching tap, even with no ad or an unsupported type bound.
                Log.e("TitleSdv3ADView", "onClicked");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
