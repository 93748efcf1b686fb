/*
 * VIP privilege page that inflates the shared simple page layout and sets the privilege title
 * string on its page_title view.
 */
package com.iflytek.ui;

import android.os.Bundle;
import android.widget.TextView;

import com.iflytek.ringdiyclient.R;

/**
 * 会员特权页
 */
public class VIPPrivilegeActivity extends AnimationActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home_simple_page);
        ((TextView) findViewById(R.id.page_title)).setText(R.string.vip_privilege_title);
    }
}
