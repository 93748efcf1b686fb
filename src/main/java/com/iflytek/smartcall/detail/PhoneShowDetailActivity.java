/*
 * Shows the phone-show page for the "id" extra through PageActivity.showPage; a missing extra
 * passes null.
 */
package com.iflytek.smartcall.detail;

import android.os.Bundle;

import com.iflytek.ringdiyclient.R;
import com.iflytek.ui.PageActivity;

/**
 * 来电秀详情页
 */
public class PhoneShowDetailActivity extends PageActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String id = getIntent().getStringExtra("id");
        showPage(R.string.page_phone_show, id);
    }
}
