/*
 * Builds the ranking pager with three RankFragment tabs made for indexes 0, 1 and 2, added in that
 * order so each tab's position equals its fragment's index.
 */
package com.norretia.duobao.adapter;

import android.app.Activity;
import android.support.v4.app.FragmentManager;

import com.norretia.duobao.ui.RankFragment;

/**
 * 排行榜分类Pager适配器
 */
public class CategoryPagerAdapter extends FragmentTabAdapter {
    public CategoryPagerAdapter(final Activity context, final String[] titles,
            final FragmentManager fm) {
        super(context, titles, fm);
        addTab(RankFragment.newInstance(0));
        addTab(RankFragment.newInstance(1));
        addTab(RankFragment.newInstance(2));
    }

}
