/*
 * Maps an integer view-type code to a new BaseAdView for the given slot id. The code picks the
 * class and, for some codes, a style argument. Any other code throws IllegalArgumentException with
 * an empty message.
 */
package com.iflytek.ads.view;

import android.content.Context;

import com.iflytek.ads.BaseAdView;

/**
 * 创建adview
 */
public final class AdViewFactory {

    
    /**
     * Codes 9, 14 and 15 reuse the classes of codes 3 and 12 but pass a style of 1 or 2. For
     * example, 15 builds an SdvLeftAdView with style 2, while 12 builds one through its
     * two-argument constructor, which uses style 0.
     */
    public static BaseAdView create(Context context, int adViewType, String mSlotId) {
        BaseAdView adView;
        switch (adViewType) {
            case 2:
                adView = new SdvAdView(context,mSlotId);
                break;
            case 3:
                adView = new TitleADView(context,mSlotId);
                break;
            case 12:
                adView = new SdvLeftAdView(context,mSlotId);
                break;
            case 9:
                adView = new TitleADView(context, 1,mSlotId);
                break;
            case 14:
                adView = new SdvLeftAdView(context, 1,mSlotId);
                break;
            case 15:
                adView = new SdvLeftAdView(context, 2,mSlotId);
                break;
            case 11:
                adView = new TitleSdv3ADView(context,mSlotId);
                break;
            default:
                throw new IllegalArgumentException("");
        }

        return adView;
    }

}
