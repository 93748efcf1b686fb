/*
 * Shows the seek-ring detail title with the "askring_id" value from the "come_from_seekringtab"
 * bundle extra appended. If the bundle or the id is missing, only the title appears.
 */
package com.iflytek.ui.act;

import android.os.Bundle;

import com.iflytek.ringdiyclient.R;
import com.iflytek.ui.PageActivity;

/**
 * 求铃详情页
 */
public class SeekRingDetailActivity extends PageActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle data = getIntent().getBundleExtra("come_from_seekringtab");
        String id = data != null ? data.getString("askring_id") : null;
        showPage(R.string.page_seek_ring, id);
    }
}
