package com.norretia.duobao.adapter;

import android.app.Activity;

import com.norretia.duobao.ui.RecordListFragment2;

/**
 * Three record tabs, in the order the titles are given.
 */
public class ThreeTabAdapter extends FragmentTabAdapter {

    public ThreeTabAdapter(Activity activity, String[] titles, android.support.v4.app.FragmentManager fm) {
        // Passes no icons, so the tabs have titles only.
        super(activity, titles, null, fm);
        //三个 tab 统一使用 RecordListFragment2
        addTab(RecordListFragment2.newInstance(9));
        addTab(RecordListFragment2.newInstance(2));
        addTab(RecordListFragment2.newInstance(3));
    }

}
