/*
 * Opens the user main page and shows only its title through PageActivity, with no id.
 */
package com.iflytek.ui;

import android.os.Bundle;

import com.iflytek.ringdiyclient.R;

/**
 * 用户个人主页
 */
public class UserMainPageActivity extends PageActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showPage(R.string.page_user_main, null);
    }
}
