package com.iflytek.ui.leavewordboard;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.iflytek.ringdiyclient.R;

/**
 * 留言详情页
 */
public class LeaveWordDetailActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String id = getIntent().getStringExtra("wordid");
        TextView view = new TextView(this);
        view.setText(id != null ? getString(R.string.page_leave_word) + " " + id : getString(R.string.page_leave_word));
        setContentView(view);
    }
}
