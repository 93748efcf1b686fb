/*
 * Splash ad page that only shows its title through PageActivity, without any id appended.
 */
package com.iflytek.ui.ad;

import android.os.Bundle;

import com.iflytek.ringdiyclient.R;
import com.iflytek.ui.PageActivity;

/**
 * 开屏广告页
 */
public class SplashAdActivity extends PageActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showPage(R.string.page_splash_ad, null);
    }
}
