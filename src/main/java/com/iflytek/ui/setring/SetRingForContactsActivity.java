package com.iflytek.ui.setring;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.iflytek.ringdiyclient.R;

/**
 * 为联系人设置铃声页
 */
public class SetRingForContactsActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView view = new TextView(this);
        view.setText(R.string.page_set_ring_contacts);
        setContentView(view);
    }
}
