/*
 * Supplies fragments, titles and optional icons for a tabbed ViewPager. Fragments are added with
 * addTab, while titles and icons come from the constructor and are matched to tabs by index. Any
 * lookup out of range returns null instead of throwing. The constructor without icons leaves icons
 * null, so getTabIcon then always returns null.
 */
package com.norretia.duobao.adapter;

import android.app.Activity;
import android.graphics.drawable.Drawable;

import com.norretia.duobao.ui.BaseFragment;
import com.norretia.duobao.util.CollectionUtils;
import com.norretia.duobao.widgets.TabProvider;

import java.util.ArrayList;
import java.util.List;

/**
 * ViewPager adapter for fragment tabs
 */
public abstract class FragmentTabAdapter extends android.support.v4.app.FragmentPagerAdapter implements TabProvider {

    protected Activity activity = null;
    protected List<Drawable> icons;
    protected String[] titles;
    /**
     * Pages in tab order. Its size is the page count.
     */
    private List<BaseFragment> tabs;

    public FragmentTabAdapter(Activity activity, String[] titles, android.support.v4.app.FragmentManager fm) {
        super(fm);
        this.activity = activity;
        this.titles = titles;
        tabs = new ArrayList<BaseFragment>();

    }

    public FragmentTabAdapter(Activity activity, String[] titles, List<Drawable> iconres, android.support.v4.app.FragmentManager fm) {
        super(fm);
        this.activity = activity;
        this.titles = titles;
        this.icons = iconres;
        tabs = new ArrayList<BaseFragment>();
    }

    @Override
    public android.support.v4.app.Fragment getItem(int position) {
        // An out-of-range position gives null here as well.
        return getTab(position);
    }

    public void addTab(BaseFragment page) {
        tabs.add(page);
        // Refreshes the pager so that a tab added after construction appears.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return tabs == null ? 0 : tabs.size();
    }

    public BaseFragment getTab(int position) {
        if (tabs == null || position < 0 || position >= tabs.size()) {
            return null;
        }
        return tabs.get(position);
    }


    @Override
    public String getTabTitle(int position) {
        // Titles are counted separately from tabs, so a tab beyond the end of the titles array
        // gets a null title.
        if (titles == null || position < 0 || position >= titles.length) {
            return null;
        }
        return titles[position];
    }

    /**
     * 获取tab中的图标
     */
    @Override
    public Drawable getTabIcon(int position) {
        if (!CollectionUtils.isNullOrEmpty(icons) && position >= 0 && position < icons.size()) {
            return icons.get(position);
        }
        return null;
    }
}
