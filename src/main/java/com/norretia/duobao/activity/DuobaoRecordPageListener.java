/*
 * Page-change listener for the record ViewPager; it reports a stats event only when a page is
 * selected, and both scroll callbacks are empty.
 */
package com.norretia.duobao.activity;

import android.support.v4.view.ViewPager;

import com.norretia.duobao.util.StatsReporter;

class DuobaoRecordPageListener implements ViewPager.OnPageChangeListener {
    final DuobaoRecordActivity activity;

    DuobaoRecordPageListener(DuobaoRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int position) {
        // The code is 102 plus the page index: page 0 sends "102" and page 2 sends "104".
        StatsReporter.getInstance().reportPageDetail("", "", "" + (102 + position), "", false);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
