/*
 * Activity shell that instantiates the fragment named by an extra and adds it to the content view,
 * with all extras as its arguments.
 */
package com.iflytek.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;

/**
 * 承载一个页面碎片的界面：碎片类名由extra "fragment_class_name"给出，intent的其余extra作为碎片参数。
 */
public class BaseFragmentActivity extends AnimationActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String className = getIntent().getStringExtra("fragment_class_name");
        // On recreation the fragment manager restores the fragment itself, so adding it again
        // would create a duplicate.
        if (savedInstanceState == null && className != null) {
            Fragment fragment = Fragment.instantiate(this, className, getIntent().getExtras());
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
        }
    }
}
