package com.iflytek.ui;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.iflytek.ringdiyclient.R;

/**
 * 酷铃资源详情页
 */
public class KuRingDetailActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle data = getIntent().getBundleExtra("key_item");
        String id = data != null ? data.getString("kuring_res_id") : null;
        TextView view = new TextView(this);
        view.setText(id != null ? getString(R.string.page_kuring_detail) + " " + id : getString(R.string.page_kuring_detail));
        setContentView(view);
    }
}
