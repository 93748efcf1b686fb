/*
 * On creation, shows the page keyed by the string resource page_set_ring_contacts through the
 * inherited showPage, passing no extra data.
 */
package com.iflytek.ui.setring;

import android.os.Bundle;

import com.iflytek.ringdiyclient.R;
import com.iflytek.ui.PageActivity;

/**
 * 为联系人设置铃声页
 */
public class SetRingForContactsActivity extends PageActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showPage(R.string.page_set_ring_contacts, null);
    }
}
