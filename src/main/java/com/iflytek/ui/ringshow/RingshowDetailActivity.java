/*
 * Shows the ring-show detail page and passes the "ringshow_id" intent extra as the id; it is null
 * when the extra is absent.
 */
package com.iflytek.ui.ringshow;

import android.os.Bundle;

import com.iflytek.ringdiyclient.R;
import com.iflytek.ui.PageActivity;

/**
 * 秀场视频详情页
 */
public class RingshowDetailActivity extends PageActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String id = getIntent().getStringExtra("ringshow_id");
        showPage(R.string.page_ringshow_detail, id);
    }
}
