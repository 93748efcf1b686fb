/*
 * Shows the leave-word page and passes the "wordid" intent extra as the page id; the extra is null
 * when it is absent.
 */
package com.iflytek.ui.leavewordboard;

import android.os.Bundle;

import com.iflytek.ringdiyclient.R;
import com.iflytek.ui.PageActivity;

/**
 * 留言详情页
 */
public class LeaveWordDetailActivity extends PageActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String id = getIntent().getStringExtra("wordid");
        showPage(R.string.page_leave_word, id);
    }
}
