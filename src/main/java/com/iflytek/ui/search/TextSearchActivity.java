/*
 * Shows the search page with no id, using the shared page display of PageActivity.
 */
package com.iflytek.ui.search;

import android.os.Bundle;

import com.iflytek.ringdiyclient.R;
import com.iflytek.ui.PageActivity;

/**
 * 搜索页
 */
public class TextSearchActivity extends PageActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showPage(R.string.page_text_search, null);
    }
}
