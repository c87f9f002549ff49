/*
 * Reports each page switch in PersonalCentralActivity's ViewPager to StatsReporter; scroll
 * callbacks are ignored.
 */
package com.norretia.duobao.activity;

import android.support.v4.view.ViewPager;

import com.norretia.duobao.util.StatsReporter;

class PersonalCentralPageListener implements ViewPager.OnPageChangeListener {

    final PersonalCentralActivity activity;

    PersonalCentralPageListener(PersonalCentralActivity personalCentralActivity) {
        this.activity = personalCentralActivity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageSelected(int position) {
        // The page index is offset by 102 and sent as text, so page 0 reports "102" and page 2
        // reports "104".
        StatsReporter.getInstance().reportPageDetail("", "", "" + (position + 102), "", false);
    }
}
