/*
 * First home tab. It inflates its layout and adds a RankTopFragment as a child in the rank
 * container, passing itself as the scroll hook. It reports page start or end when the home tab
 * switches. onTabShown logs a stat event whose fourth field is "0" on first entry and "1"
 * otherwise.
 */
package com.iflytek.ui.fragment.recommend;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.iflytek.ringdiyclient.R;
import com.iflytek.ui.fragment.BaseFragment;
import com.iflytek.ui.fragment.RankTopFragment;
import com.iflytek.ui.fragment.recommend.listeners.ScrollHook;
import com.iflytek.ui.helper.StatHelper;

/**
 * 首页第一个tab：标题下承载排行榜列表（RankTopFragment），并把自己作为它的滚动钩子
 */
public class HomePageTabFragment extends BaseFragment implements ScrollHook {

    /** 是否是首页当前显示的tab */
    public boolean isCurrent = true;

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.home_page_tab_layout, container, false);
        // Checked so the child is added only once; if the child manager already holds a fragment
        // in that container, no second copy is stacked on top.
        if (getChildFragmentManager().findFragmentById(R.id.home_page_rank_container) == null) {
            getChildFragmentManager().beginTransaction()
                    .replace(R.id.home_page_rank_container, RankTopFragment.getInstance(this)).commit();
        }
        return view;
    }

    /**
     * 首页tab切入或切出
     */
    public void onCurrentChanged() {
        // Callers set isCurrent before calling this; it then starts or ends page timing to match.
        if (isCurrent) {
            onPageStart();
        } else {
            onPageEnd();
        }
    }

    public void onTabShown(boolean firstEnter) {
        StatHelper.getInstance().onEvent("首页", "", "首页", firstEnter ? "0" : "1", "首页", "", "1", 0, null);
    }
}
