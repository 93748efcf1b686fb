/*
 * Welfare tab fragment that inflates the shared simple page layout and sets the tab-6 title on it.
 */
package com.iflytek.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.iflytek.ringdiyclient.R;

/**
 * 首页第二个tab：福利（配置了福利链接时代替每日热门）
 */
public class AdsFragment extends BaseFragment {

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot stays false because the fragment system attaches the returned view.
        View view = inflater.inflate(R.layout.home_simple_page, container, false);
        ((TextView) view.findViewById(R.id.page_title)).setText(R.string.home_tab_6_text);
        return view;
    }
}
