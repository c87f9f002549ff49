/*
 * Builds two announce tabs, AnnounceFragment with arguments 0 and 1 in that order, using the
 * constructor without icons.
 */
package com.norretia.duobao.adapter;

import android.app.Activity;

import com.norretia.duobao.ui.AnnounceFragment;

public class TwoTabAdapter extends FragmentTabAdapter {
    public TwoTabAdapter(Activity activity, String[] titles, android.support.v4.app.FragmentManager fm) {
        super(activity, titles, fm);
        //两个 tab 统一使用 AnnounceFragment
        addTab(AnnounceFragment.newInstance(0));
        addTab(AnnounceFragment.newInstance(1));
    }
}
