/*
 * Feeds a pager the given fragments and the titles of their channels. Both lists are kept as
 * passed, so index i of one must match index i of the other, and the title list must be at least
 * as long as the fragment list.
 */
package com.hs.tools.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.hs.tools.bean.BaiDuNewsBean;

import java.util.List;

/**
 * The news page's channels: one fragment a page, titled by its channel for the tabs.
 */
public class BaiDuNewsAdapter extends FragmentPagerAdapter {
    private final List<BaiDuNewsBean> titleList;
    private final List<Fragment> fragmentList;

    public BaiDuNewsAdapter(FragmentManager fm, List<BaiDuNewsBean> titleList, List<Fragment> fragmentList) {
        // Only the current page's fragment reaches the resumed state; the others stop at started.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.titleList = titleList;
        this.fragmentList = fragmentList;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return fragmentList.get(position);
    }

    @Override
    public int getCount() {
        return fragmentList.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titleList.get(position).getTitle();
    }
}
