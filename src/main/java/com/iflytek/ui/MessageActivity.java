package com.iflytek.ui;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.iflytek.ringdiyclient.R;

/**
 * 消息页
 */
public class MessageActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String id = getIntent().getStringExtra("userid");
        TextView view = new TextView(this);
        view.setText(id != null ? getString(R.string.page_message) + " " + id : getString(R.string.page_message));
        setContentView(view);
    }
}
