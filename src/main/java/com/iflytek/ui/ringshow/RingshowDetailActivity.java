package com.iflytek.ui.ringshow;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.iflytek.ringdiyclient.R;

/**
 * 秀场视频详情页
 */
public class RingshowDetailActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String id = getIntent().getStringExtra("ringshow_id");
        TextView view = new TextView(this);
        view.setText(id != null ? getString(R.string.page_ringshow_detail) + " " + id : getString(R.string.page_ringshow_detail));
        setContentView(view);
    }
}
