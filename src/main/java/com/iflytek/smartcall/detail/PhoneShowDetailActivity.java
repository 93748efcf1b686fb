package com.iflytek.smartcall.detail;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.iflytek.ringdiyclient.R;

/**
 * 来电秀详情页
 */
public class PhoneShowDetailActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String id = getIntent().getStringExtra("id");
        TextView view = new TextView(this);
        view.setText(id != null ? getString(R.string.page_phone_show) + " " + id : getString(R.string.page_phone_show));
        setContentView(view);
    }
}
