/*
 * Shows the my-message list page title, followed by the "userid" intent extra when the launching
 * intent carries it.
 */
package com.iflytek.ui;

import android.os.Bundle;

import com.iflytek.ringdiyclient.R;

/**
 * 某类用户消息的列表页
 */
public class MyMessageActivity extends PageActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String id = getIntent().getStringExtra("userid");
        showPage(R.string.page_my_message, id);
    }
}
