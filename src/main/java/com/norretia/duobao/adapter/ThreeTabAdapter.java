/*
 * Builds three record tabs, each a DuobaoRecordListFragment, for source values 9, 2 and 3 in that
 * order, with no icons. Titles are matched to these tabs by index.
 */
package com.norretia.duobao.adapter;

import android.app.Activity;

import com.norretia.duobao.ui.DuobaoRecordListFragment;

public class ThreeTabAdapter extends FragmentTabAdapter {

    public ThreeTabAdapter(Activity activity, String[] titles, android.support.v4.app.FragmentManager fm) {
        super(activity, titles, null, fm);
        //三个 tab 统一使用 DuobaoRecordListFragment
        addTab(DuobaoRecordListFragment.newInstance(9));
        addTab(DuobaoRecordListFragment.newInstance(2));
        addTab(DuobaoRecordListFragment.newInstance(3));
    }

}
