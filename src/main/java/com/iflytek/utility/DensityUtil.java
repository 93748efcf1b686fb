/*
 * Converts dp to pixels by the display density, adding 0.5 before truncating to round to nearest;
 * e.g. 10 dp at density 1.5 gives 15.
 */
package com.iflytek.utility;

import android.content.Context;

/**
 * dp与像素换算
 */
public final class DensityUtil {

    public static int dip2px(float dp, Context context) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }

    public static int dpToPx(float dp, Context context) {
        return dip2px(dp, context);
    }
}
