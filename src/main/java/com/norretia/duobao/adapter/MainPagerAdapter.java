/*
 * Builds the main tab pager and adds five fragments in a fixed order: home, announce, rank,
 * shopping list and mine.
 */
package com.norretia.duobao.adapter;

import android.app.Activity;
import android.graphics.drawable.Drawable;

import com.norretia.duobao.ui.AnnounceTabFragment;
import com.norretia.duobao.ui.HomeFragment;
import com.norretia.duobao.ui.MineFragment;
import com.norretia.duobao.ui.RankTabFragment;
import com.norretia.duobao.ui.ShoppingListFragment;

import java.util.List;

/**
 * 主框架界面适配器
 */
public class MainPagerAdapter extends FragmentTabAdapter {

    public MainPagerAdapter(Activity activity, String titles[], List<Drawable> drawableList, android.support.v4.app.FragmentManager fm) {
        super(activity, titles, drawableList, fm);
        // The tab order follows the order of these addTab calls.
        addTab(new HomeFragment());
        addTab(new AnnounceTabFragment());
        addTab(new RankTabFragment());
        addTab(new ShoppingListFragment());
        addTab(new MineFragment());
    }


}
