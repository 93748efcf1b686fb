/*
 * Create-ring page that only shows its title through PageActivity, with no object id.
 */
package com.iflytek.ui.create;

import android.os.Bundle;

import com.iflytek.ringdiyclient.R;
import com.iflytek.ui.PageActivity;

/**
 * 制作铃声页
 */
public class CreateWorkActivity extends PageActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showPage(R.string.page_create_work, null);
    }
}
