package com.iflytek.ui;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.iflytek.ringdiyclient.R;

/**
 * 铃声详情页
 */
public class RingDetailActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String id = getIntent().getStringExtra("workid");
        TextView view = new TextView(this);
        view.setText(id != null ? getString(R.string.page_ring_detail) + " " + id : getString(R.string.page_ring_detail));
        setContentView(view);
    }
}
