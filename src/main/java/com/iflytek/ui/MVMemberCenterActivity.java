/*
 * Opens the MV member center page by showing its title through PageActivity, with no object id
 * appended.
 */
package com.iflytek.ui;

import android.os.Bundle;

import com.iflytek.ringdiyclient.R;

/**
 * MV会员中心页
 */
public class MVMemberCenterActivity extends PageActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showPage(R.string.page_mv_member, null);
    }
}
