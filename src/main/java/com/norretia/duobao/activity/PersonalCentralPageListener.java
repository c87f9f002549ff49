package com.norretia.duobao.activity;

import android.support.v4.view.ViewPager;

import com.norretia.duobao.util.StatsReporter;

class PersonalCentralPageListener implements ViewPager.OnPageChangeListener {

    final PersonalCentralActivity activity;

    PersonalCentralPageListener(PersonalCentralActivity personalCentralActivity) {
        this.activity = personalCentralActivity;
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {
    }

    @Override
    public void onPageScrollStateChanged(int i) {
    }

    @Override
    public void onPageSelected(int i) {
        StatsReporter.getInstance().reportPageDetail("", "", "" + (i + 102), "", false);
    }
}
