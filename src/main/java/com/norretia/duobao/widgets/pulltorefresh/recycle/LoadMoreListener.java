/*
 * PullToRefreshRecyclerView passes its RecyclerView as the view.
 */
package com.norretia.duobao.widgets.pulltorefresh.recycle;

import android.view.View;

/**
 * Called when a list has been scrolled to its last item.
 */
public interface LoadMoreListener {
    void onLoadNextPage(View view);
}
