/*
 * Builds the member-centre record pager with two tabs: a RecordListFragment with status "9" and a
 * WinRecordFragment with type "2". Both are added in that order and given the same argument
 * Bundle.
 */
package com.norretia.duobao.adapter;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;

import com.norretia.duobao.ui.RecordListFragment;
import com.norretia.duobao.ui.WinRecordFragment;

/**
 * 会员中心夺宝记录Pagerapter
 */
public class RecordPagerAdapter extends FragmentTabAdapter {
    public RecordPagerAdapter(final Activity context, final String[] titles,
            final FragmentManager fm, final Bundle mBundle) {
        super(context, titles, null, fm);

        final RecordListFragment fragmentLoseRecord = new RecordListFragment();
        fragmentLoseRecord.setStatus("9");
        // Both fragments receive the same Bundle instance, so a change one makes to it is seen by
        // the other.
        fragmentLoseRecord.setArguments(mBundle);

        final WinRecordFragment fragmentRecordWin = new WinRecordFragment();
        fragmentRecordWin.setType("2");
        fragmentRecordWin.setArguments(mBundle);

        addTab(fragmentLoseRecord);
        addTab(fragmentRecordWin);

    }

}
