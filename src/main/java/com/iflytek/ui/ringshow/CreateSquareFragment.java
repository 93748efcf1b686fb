/*
 * Builds a tabbed pager whose columns come from one server request; each column becomes a text tab
 * in a row and a child page that shows the column name. Columns are requested when data loading
 * starts, or when the tab is shown with nothing loaded. Only one request is in flight at a time,
 * and the first successful reply is kept. scrollToHot records a request to jump to the column of
 * type "1" and applies it once both the columns and the views exist. Page changes, tab clicks and
 * refreshTabs all share selectedIndex and tabState.
 */
package com.iflytek.ui.ringshow;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.http.protocol.BaseResult;
import com.iflytek.http.protocol.ProtocolCallbacks;
import com.iflytek.http.protocol.ProtocolRequest;
import com.iflytek.http.protocol.queryringreslist.RingResItem;
import com.iflytek.http.protocol.ringshow.request.QueryRingShowColumnsRequest;
import com.iflytek.http.protocol.ringshow.request.QueryRingShowColumnsResult;
import com.iflytek.http.protocol.ringshow.request.RingShowColumn;
import com.iflytek.player.autonextcompat.PlayerController2;
import com.iflytek.ringdiyclient.R;
import com.iflytek.stat.ServerInfo;
import com.iflytek.ui.adapter.HomeTabAdapter;
import com.iflytek.ui.fragment.BaseFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页第三个tab：秀吧。栏目从服务端获取，每个栏目一页；type为"1"的是热门，"2"的是话题广场
 */
public class CreateSquareFragment extends BaseFragment implements ProtocolCallbacks.ResponseListener,
        ViewPager.OnPageChangeListener, View.OnClickListener {

    public ViewPager viewPager;
    /** 栏目列表 */
    public QueryRingShowColumnsResult columnsResult;
    /** 当前栏目 */
    public int selectedIndex;
    /**
     * Rebuilt from the column list each time the columns are shown.
     */
    public List<BaseFragment> childFragments = new ArrayList<BaseFragment>();
    /** 进入栏目1后待播放的铃声 */
    public RingResItem pendingItem;
    public boolean pendingPlay;
    /**
     * Obtained when the view is created.
     */
    public PlayerController2 player;
    /** 栏目栏的显示状态 */
    public int tabState = View.VISIBLE;

    private LinearLayout columnsLayout;
    private ProtocolRequest columnsRequest;
    /**
     * A pending request to select the hot column; it is cleared only when that column is found.
     */
    private boolean scrollToHot;
    /** 进入秀吧的来源，统计用 */
    private String from = "";

    /**
     * @param showMvSetting 红包专区的跳转由首页在启动后完成
     */
    public static CreateSquareFragment newInstance(boolean scrollToHot, boolean showMvSetting, String loc) {
        CreateSquareFragment fragment = new CreateSquareFragment();
        fragment.scrollToHot = scrollToHot;
        // loc is stored in the base class field mLoc.
        fragment.mLoc = loc;
        return fragment;
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.create_square_layout, container, false);
        columnsLayout = (LinearLayout) view.findViewById(R.id.create_square_columns);
        viewPager = (ViewPager) view.findViewById(R.id.create_square_pager);
        viewPager.addOnPageChangeListener(this);
        player = PlayerController2.getInstance(mActivity);
        // When columns are already loaded, for example because the view is being recreated, tabs
        // and pages are rebuilt at once instead of waiting for a reply.
        if (columnsResult != null) {
            showColumns();
        }
        return view;
    }

    @Override
    protected void requestOrLoadData() {
        requestColumns();
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public void onTabShown() {
        // Sends a request only when no columns are loaded yet.
        if (columnsResult == null) {
            requestColumns();
        }
    }

    /**
     * 定位到热门栏目；栏目未加载时在加载后定位
     */
    public void scrollToHot(String loc) {
        mLoc = loc;
        scrollToHot = true;
        // Without loaded columns or a view, the flag stays set and showColumns applies it later.
        // Column types "2","1" select index 1. If no column has type "1", the flag stays set and
        // the current page is kept.
        if (columnsResult != null && columnsResult.mList != null && viewPager != null) {
            for (int i = 0; i < columnsResult.mList.size(); i++) {
                RingShowColumn column = columnsResult.mList.get(i);
                if (column != null && "1".equals(column.type)) {
                    selectedIndex = i;
                    viewPager.setCurrentItem(i);
                    scrollToHot = false;
                    break;
                }
            }
            // Runs even when no hot column is found, so the tab colours still match selectedIndex.
            refreshTabs(tabState);
        }
    }

    private void requestColumns() {
        if (columnsRequest == null) {
            // The null check keeps the requests to one at a time; the field is cleared on a reply
            // or a cancel.
            columnsRequest = new ProtocolRequest(new QueryRingShowColumnsRequest(), this).start(null);
        }
    }

    @Override
    public void onVolleyResponse(BaseResult result, int mark, boolean isError, ServerInfo info) {
        // Cleared on every reply, including errors, so a later requestColumns can try again.
        columnsRequest = null;
        // Any reply that arrives after columns are already loaded is ignored.
        if (!isError && result != null && result.requestSuccess() && columnsResult == null) {
            columnsResult = (QueryRingShowColumnsResult) result;
            showColumns();
        }
    }

    private void showColumns() {
        // When the view does not exist yet, the result is kept and createView shows it later.
        if (viewPager == null || columnsResult.mList == null) {
            return;
        }
        childFragments.clear();
        columnsLayout.removeAllViews();
        for (RingShowColumn column : columnsResult.mList) {
            // A null column still gets a page and a tab with an empty name, so tab i always
            // matches page i.
            childFragments.add(ColumnFragment.newInstance(column != null ? column.name : ""));
            TextView tab = new TextView(mActivity);
            tab.setText(column != null ? column.name : "");
            tab.setGravity(android.view.Gravity.CENTER);
            tab.setOnClickListener(this);
            // Zero width with weight 1 gives every tab an equal share of the row.
            columnsLayout.addView(tab, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        }
        // A new adapter is set each time, built over a copy of the child list.
        viewPager.setAdapter(new HomeTabAdapter(getChildFragmentManager(), new ArrayList<Fragment>(childFragments)));
        if (scrollToHot) {
            scrollToHot(mLoc);
        } else {
            // Restores the remembered column when no hot-column jump is pending.
            viewPager.setCurrentItem(selectedIndex);
        }
        refreshTabs(tabState);
    }

    /**
     * 刷新栏目栏：按state显示或隐藏，选中栏目高亮
     */
    public void refreshTabs(int state) {
        if (columnsLayout == null) {
            return;
        }
        // state is a View visibility constant such as View.VISIBLE or View.GONE; this call does
        // not update tabState.
        columnsLayout.setVisibility(state);
        // Casts every child to TextView; after showColumns the row holds only the TextViews added
        // there.
        for (int i = 0; i < columnsLayout.getChildCount(); i++) {
            ((TextView) columnsLayout.getChildAt(i)).setTextColor(getResources().getColor(
                    i == selectedIndex ? R.color.tab_text_color_sel : R.color.tab_text_color));
        }
    }

    @Override
    public void onClick(View v) {
        // The clicked tab's position in the row is its page index; the pager's onPageSelected then
        // updates selectedIndex and the tab colours.
        viewPager.setCurrentItem(columnsLayout.indexOfChild(v));
    }

    @Override
    public void onPageSelected(int position) {
        selectedIndex = position;
        refreshTabs(tabState);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    protected void cancelAllRequest() {
        // Clearing the field after cancel lets a later requestColumns start a new request.
        if (columnsRequest != null) {
            columnsRequest.cancel();
            columnsRequest = null;
        }
    }

    /**
     * 一个栏目的页面
     */
    public static class ColumnFragment extends BaseFragment {

        /**
         * The name travels in the fragment arguments, which survive the system recreating the
         * fragment.
         */
        static ColumnFragment newInstance(String name) {
            ColumnFragment fragment = new ColumnFragment();
            Bundle args = new Bundle();
            args.putString("name", name);
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View view = inflater.inflate(R.layout.home_simple_page, container, false);
            view.findViewById(R.id.page_title).setVisibility(View.GONE);
            ((TextView) view.findViewById(R.id.page_text)).setText(getArguments().getString("name"));
            return view;
        }
    }
}
