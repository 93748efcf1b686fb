/*
 * Settings page that fills the shared simple page layout and sets its title. It also defines the
 * broadcast action strings for login, logout and settings changes.
 */
package com.iflytek.ui;

import android.os.Bundle;
import android.widget.TextView;

import com.iflytek.ringdiyclient.R;

/**
 * 设置页
 */
public class SettingsActivity extends AnimationActivity {

    /** 登录成功、退出登录、设置变更的广播 */
    public static final String ACTION_LOGIN = "com.iflytek.ringdiyclient.action.login";
    public static final String ACTION_LOGOUT = "com.iflytek.ringdiyclient.action.logout";
    public static final String ACTION_SETTINGS_CHANGED = "com.iflytek.ringdiyclient.action.settings_changed";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must contain a page_title TextView, otherwise the next line throws.
        setContentView(R.layout.home_simple_page);
        ((TextView) findViewById(R.id.page_title)).setText(R.string.settings_title);
    }
}
