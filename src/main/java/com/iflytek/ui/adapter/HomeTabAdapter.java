/*
 * Pager adapter that serves the home tabs from a list of fragments supplied by the caller. Each
 * position maps directly to a list index.
 */
package com.iflytek.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 首页各tab页面的适配器
 */
public class HomeTabAdapter extends FragmentPagerAdapter {

    private final List<Fragment> fragments;

    public HomeTabAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        // A null list counts as zero pages instead of throwing.
        return fragments == null ? 0 : fragments.size();
    }
}
