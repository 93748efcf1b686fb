/*
 * Reads the resource id from "kuring_res_id" in the "key_item" bundle extra and shows the detail
 * page; a missing bundle passes null.
 */
package com.iflytek.ui;

import android.os.Bundle;

import com.iflytek.ringdiyclient.R;

/**
 * 酷铃资源详情页
 */
public class KuRingDetailActivity extends PageActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle data = getIntent().getBundleExtra("key_item");
        String id = data != null ? data.getString("kuring_res_id") : null;
        showPage(R.string.page_kuring_detail, id);
    }
}
