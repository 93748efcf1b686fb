/*
 * Shows the search result page and passes the "msg_key" intent extra as the id; it is null when
 * the extra is absent.
 */
package com.iflytek.ui.search;

import android.os.Bundle;

import com.iflytek.ringdiyclient.R;
import com.iflytek.ui.PageActivity;

/**
 * 搜索结果页
 */
public class SearchResultActivity extends PageActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String id = getIntent().getStringExtra("msg_key");
        showPage(R.string.page_search_result, id);
    }
}
