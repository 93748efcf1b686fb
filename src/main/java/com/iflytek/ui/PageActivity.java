/*
 * Base for pages that only display a title. A non-null id is appended after a space, and the
 * resulting TextView becomes the whole content view.
 */
package com.iflytek.ui;

import android.app.Activity;
import android.widget.TextView;

/**
 * 只需打开的页面的基类：显示页面标题，有对象id时附在标题后
 */
public class PageActivity extends Activity {

    protected void showPage(int titleRes, String id) {
        TextView view = new TextView(this);
        view.setText(id != null ? getString(titleRes) + " " + id : getString(titleRes));
        setContentView(view);
    }
}
