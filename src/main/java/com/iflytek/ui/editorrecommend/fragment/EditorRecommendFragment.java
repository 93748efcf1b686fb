/*
 * Second home tab, daily hot: a BaseFragment whose view is the shared simple page layout with the
 * tab-2 title. newInstance builds a fresh fragment with no arguments.
 */
package com.iflytek.ui.editorrecommend.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.iflytek.ringdiyclient.R;
import com.iflytek.ui.fragment.BaseFragment;

/**
 * 首页第二个tab：每日热门
 */
public class EditorRecommendFragment extends BaseFragment {

    public static EditorRecommendFragment newInstance() {
        return new EditorRecommendFragment();
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment system adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.home_simple_page, container, false);
        ((TextView) view.findViewById(R.id.page_title)).setText(R.string.home_tab_2_text);
        return view;
    }
}
