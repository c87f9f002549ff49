/*
 * Reports each tab selection on MainActivity's pager to stats. On selecting position 2 it also
 * calls that tab's onActivityResult with request and result code 100 and an empty intent.
 */
package com.norretia.duobao.activity;

import android.content.Intent;
import android.support.v4.view.ViewPager;

import com.norretia.duobao.util.StatsReporter;

class MainPageChangeListener implements ViewPager.OnPageChangeListener {


    final MainActivity activity;

    MainPageChangeListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int position) {


        StatsReporter.getInstance().reportTabClick(position);

        if (position == 2) {
            activity.pagerAdapter.getTab(position).onActivityResult(100, 100, new Intent());
        }

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
