/*
 * Shows the ring detail page title, with the "workid" extra from the launching intent appended
 * when present.
 */
package com.iflytek.ui;

import android.os.Bundle;

import com.iflytek.ringdiyclient.R;

/**
 * 铃声详情页
 */
public class RingDetailActivity extends PageActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String id = getIntent().getStringExtra("workid");
        showPage(R.string.page_ring_detail, id);
    }
}
