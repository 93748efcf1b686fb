/*
 * Fourth home tab, discovery: inflates the shared simple page layout and sets the tab-4 title on
 * it.
 */
package com.iflytek.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.iflytek.ringdiyclient.R;

/**
 * 首页第四个tab：发现
 */
public class DiscoveryFragment extends BaseFragment {

    /**
     * Returns a new fragment on every call, not a shared one.
     */
    public static DiscoveryFragment getInstance() {
        return new DiscoveryFragment();
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.home_simple_page, container, false);
        ((TextView) view.findViewById(R.id.page_title)).setText(R.string.home_tab_4_text);
        return view;
    }
}
