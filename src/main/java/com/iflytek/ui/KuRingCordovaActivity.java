/*
 * Shows, in a plain TextView, the "title" extra, or the web page string when absent, then the
 * "link_url" extra on a new line; extending Activity directly keeps it off the app's stack.
 */
package com.iflytek.ui;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.iflytek.ringdiyclient.R;

/**
 * 网页：消息、闪屏和广告的链接在此打开，打开 link_url
 */
public class KuRingCordovaActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String title = getIntent().getStringExtra("title");
        TextView view = new TextView(this);
        view.setText((title != null ? title : getString(R.string.page_web)) + "\n"
                + getIntent().getStringExtra("link_url"));
        setContentView(view);
    }
}
