package com.norretia.duobao.activity;

import android.support.v4.view.ViewPager;

import com.norretia.duobao.util.StatsReporter;

class DuobaoRecordPageListener implements ViewPager.e {
    final DuobaoRecordActivity activity;

    DuobaoRecordPageListener(DuobaoRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void b(int position) {
        // The report code is 102 plus the position, e.g. position 0 gives "102" and position 2
        // gives "104".
        StatsReporter.getInstance().reportPageDetail("", "", "" + (102 + position), "", false);
    }

    @Override
    public void a(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void a(int position) {
    }
}
