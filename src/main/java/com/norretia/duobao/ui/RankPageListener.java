/*
 * Handles page selection in the rank tab pager. It resets the navigator parameter and stores the
 * selected index on the owner. It then runs the owner's tracking and resizes the indicator labels.
 * The scroll callbacks do nothing.
 */
package com.norretia.duobao.ui;

import android.support.v4.view.ViewPager;

import com.norretia.duobao.R;
import com.norretia.duobao.state.PageNavigator;

class RankPageListener implements ViewPager.OnPageChangeListener {
    final RankTabFragment owner;

    RankPageListener(RankTabFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onPageScrolled(final int position, float amount, int offset) {

    }

    @Override
    public void onPageSelected(final int position) {
        PageNavigator.updateCurrentParam("");
        // Must be set before trackSelectedTab, which switches on this value.
        owner.selectedTab = position;
        owner.trackSelectedTab();
        owner.selectedTab = position;
        owner.indicator.updateTextSizes(position, owner.activity.getResources().getDimensionPixelSize(R.dimen.text_size_16), owner.activity.getResources().getDimensionPixelSize(R.dimen.text_size_18));

    }

    @Override
    public void onPageScrollStateChanged(final int state) {

    }

}
