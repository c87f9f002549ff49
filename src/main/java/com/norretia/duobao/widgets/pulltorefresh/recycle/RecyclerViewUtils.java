/*
 * Adds a header through the RecyclerView's wrapping adapter; any other adapter type fails the
 * cast, and with no adapter the call throws NullPointerException.
 */
package com.norretia.duobao.widgets.pulltorefresh.recycle;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class RecyclerViewUtils {

    /**
     * The RecyclerView's adapter must already be a HeaderAndFooterRecyclerViewAdapter.
     */
    public static void setHeaderView(RecyclerView recyclerView, View view) {
        HeaderAndFooterRecyclerViewAdapter adapter = (HeaderAndFooterRecyclerViewAdapter) recyclerView.getAdapter();
        adapter.addHeaderView(view);
    }
}
