package com.iflytek.ui.search;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.iflytek.ringdiyclient.R;

/**
 * 搜索结果页
 */
public class SearchResultActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String id = getIntent().getStringExtra("msg_key");
        TextView view = new TextView(this);
        view.setText(id != null ? getString(R.string.page_search_result) + " " + id : getString(R.string.page_search_result));
        setContentView(view);
    }
}
