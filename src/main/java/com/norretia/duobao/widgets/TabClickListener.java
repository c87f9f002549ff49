/*
 * Sends a tap on a tab to the indicator's viewPager field, jumping straight to that page; a tag
 * that isn't an Integer fails the cast in onClick.
 */
package com.norretia.duobao.widgets;

import android.view.View;

/**
 * A tap on a tab selects its page; the tab's position is its tag.
 */
class TabClickListener implements View.OnClickListener {
    final TabPageIndicator indicator;

    TabClickListener(TabPageIndicator indicator) {
        this.indicator = indicator;
    }

    @Override
    public void onClick(View view) {
        int position = (Integer) view.getTag();
        indicator.viewPager.setCurrentItem(position);
    }
}
