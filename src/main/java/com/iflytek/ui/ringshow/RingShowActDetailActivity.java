/*
 * Shows the ring-show activity page with no id, using the shared page display of PageActivity.
 */
package com.iflytek.ui.ringshow;

import android.os.Bundle;

import com.iflytek.ringdiyclient.R;
import com.iflytek.ui.PageActivity;

/**
 * 秀场活动详情页
 */
public class RingShowActDetailActivity extends PageActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showPage(R.string.page_ringshow_act, null);
    }
}
