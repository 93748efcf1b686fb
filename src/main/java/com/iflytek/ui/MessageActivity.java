/*
 * Shows the message page title, followed by the "userid" extra from the launching intent when that
 * extra is present.
 */
package com.iflytek.ui;

import android.os.Bundle;

import com.iflytek.ringdiyclient.R;

/**
 * 消息页
 */
public class MessageActivity extends PageActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String id = getIntent().getStringExtra("userid");
        showPage(R.string.page_message, id);
    }
}
