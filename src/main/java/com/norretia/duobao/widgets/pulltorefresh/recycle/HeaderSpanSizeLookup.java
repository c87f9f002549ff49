/*
 * Tells a GridLayoutManager how wide each wrapped position is, asking the wrapping adapter whether
 * it is a fixed view.
 */
package com.norretia.duobao.widgets.pulltorefresh.recycle;

import android.support.v7.widget.GridLayoutManager;

/**
 * Headers and footers take the whole row; every item takes one column.
 */
public class HeaderSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {

    private final HeaderAndFooterRecyclerViewAdapter adapter;
    private final int spanSize;

    public HeaderSpanSizeLookup(HeaderAndFooterRecyclerViewAdapter adapter, int spanSize) {
        this.adapter = adapter;
        // Passing the grid's span count, for example 3 for three columns, makes each fixed view
        // fill one row.
        this.spanSize = spanSize;
    }

    @Override
    public int getSpanSize(int position) {
        boolean fullSpan = adapter.isHeader(position) || adapter.isFooter(position);
        return fullSpan ? spanSize : 1;
    }
}
