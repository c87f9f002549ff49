/*
 * Gives the header, the footer and position 1 the full width of HomeFragment's grid, and every
 * other position one span. With two spans, goods sit two per row.
 */
package com.norretia.duobao.ui;

import android.support.v7.widget.GridLayoutManager;

class HomeSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {

    final HomeFragment owner;

    HomeSpanSizeLookup(HomeFragment fragment) {
        owner = fragment;
    }

    @Override
    public int getSpanSize(int position) {
        boolean fullSpan;
        fullSpan = owner.wrapperAdapter.isHeader(position) || owner.wrapperAdapter.isFooter(position)
                || position == 1;
        return fullSpan ? owner.layoutManager.getSpanCount() : 1;
    }
}
