/*
 * Daily check-in page: shows a simple layout titled with the check-in string, and as an
 * AnimationActivity joins the activity stack.
 */
package com.iflytek.ui;

import android.os.Bundle;
import android.widget.TextView;

import com.iflytek.ringdiyclient.R;

/**
 * 每日签到页
 */
public class DayRegisterActivity extends AnimationActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home_simple_page);
        ((TextView) findViewById(R.id.page_title)).setText(R.string.day_register_title);
    }
}
