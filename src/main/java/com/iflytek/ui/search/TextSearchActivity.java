package com.iflytek.ui.search;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.iflytek.ringdiyclient.R;

/**
 * 搜索页
 */
public class TextSearchActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView view = new TextView(this);
        view.setText(R.string.page_text_search);
        setContentView(view);
    }
}
