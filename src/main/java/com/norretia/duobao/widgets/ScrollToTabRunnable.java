/*
 * Task stored in the indicator's pendingScroll; run centres tabView in the tab row and then sets
 * pendingScroll to null.
 */
package com.norretia.duobao.widgets;

import android.view.View;

/**
 * Scrolls the tab row so the tab sits in the middle, then clears the pending scroll.
 */
class ScrollToTabRunnable implements Runnable {
    final TabPageIndicator indicator;
    final View tabView;

    ScrollToTabRunnable(TabPageIndicator indicator, View tabView) {
        this.indicator = indicator;
        this.tabView = tabView;
    }

    @Override
    public void run() {
        // For an indicator 400 wide and a tab 100 wide at left 500, this gives 500 - 150 = 350.
        int scrollPos = tabView.getLeft() - (indicator.getWidth() - tabView.getWidth()) / 2;
        indicator.smoothScrollTo(scrollPos, 0);
        indicator.pendingScroll = null;
    }
}
