/*
 * Gives every entrance one span. Since HomeBannerListener sets the span count to the entry count,
 * all entries share one row.
 */
package com.norretia.duobao.ui;

import android.support.v7.widget.GridLayoutManager;

class SingleSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {

    final HomeFragment owner;

    SingleSpanSizeLookup(HomeFragment fragment) {
        owner = fragment;
    }

    @Override
    public int getSpanSize(int position) {
        return 1;
    }
}
