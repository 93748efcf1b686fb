package com.iflytek.ui.act;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.iflytek.ringdiyclient.R;

/**
 * 求铃详情页
 */
public class SeekRingDetailActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle data = getIntent().getBundleExtra("come_from_seekringtab");
        String id = data != null ? data.getString("askring_id") : null;
        TextView view = new TextView(this);
        view.setText(id != null ? getString(R.string.page_seek_ring) + " " + id : getString(R.string.page_seek_ring));
        setContentView(view);
    }
}
