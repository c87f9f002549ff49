/*
 * Reacts to the user picking a page in the announce tab pager. It resizes the indicator labels and
 * records the selected tab on the owning fragment. It then resets the navigator parameter,
 * re-tracks which page is visible and reports a page detail stat. The scroll callbacks do nothing.
 */
package com.norretia.duobao.ui;

import android.support.v4.view.ViewPager;

import com.norretia.duobao.R;
import com.norretia.duobao.state.PageNavigator;
import com.norretia.duobao.util.StatsReporter;

class AnnouncePageListener implements ViewPager.OnPageChangeListener {
    final AnnounceTabFragment owner;

    AnnouncePageListener(AnnounceTabFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onPageScrolled(final int position, float amount, int offset) {

    }

    @Override
    public void onPageSelected(final int position) {
        // Passes the selected index together with both size dimensions, so the indicator can size
        // the selected label apart from the others.
        owner.indicator.updateTextSizes(position, owner.activity.getResources().getDimensionPixelSize(R.dimen.text_size_16), owner.activity.getResources().getDimensionPixelSize(R.dimen.text_size_18));
        // currentTab must be written before trackVisibility runs, because that method reads it to
        // choose which page key is marked visible.
        owner.currentTab = position;
        PageNavigator.updateCurrentParam("");
        owner.trackVisibility(true);
        // The stat code is 102 plus the index, so tab 0 reports "102" and tab 1 reports "103".
        StatsReporter.getInstance().reportPageDetail("","",""+(102+position),"",false);
    }

    @Override
    public void onPageScrollStateChanged(final int state) {

    }

}
