/*
 * Relays push-to-load-more events from SuperSwipeRefreshLayout to a PulltoRefreshRecyclerView. It
 * starts one load at a time, swaps the footer hint text, and rotates the footer image as the push
 * distance changes.
 */
package com.norretia.duobao.widgets;

import com.norretia.duobao.R;

class RecyclerLoadMoreListener implements SuperSwipeRefreshLayout.OnPushLoadMoreListener {
    final PulltoRefreshRecyclerView recyclerView;

    RecyclerLoadMoreListener(PulltoRefreshRecyclerView view) {
        this.recyclerView = view;
    }

    @Override
    public void onLoadMore() {
        if (this.recyclerView.pullLoadMoreEnable && !this.recyclerView.loadingMore) {
            // The flag is set before loadMore runs, so repeated pushes while a load is in progress
            // skip this block.
            this.recyclerView.loadingMore = true;
            this.recyclerView.startLoadMoreAnimation();
            this.recyclerView.loadMore();
        }

    }

    @Override
    public void onPushEnable(boolean enable) {
        // The footer text view may be absent, so it is checked for null; enable picks the release
        // hint over the keep-pushing hint.
        if (this.recyclerView.footerTipText != null) {
            if (enable) {
                this.recyclerView.footerTipText.setText(R.string.pull_to_refresh_load_more_release);
            } else {
                this.recyclerView.footerTipText.setText(R.string.pull_to_refresh_load_more_up_move);
            }
        }

    }

    @Override
    public void onPushDistance(int distance) {
        // Two degrees per unit of distance, e.g. a distance of 45 gives a 90 degree turn.
        this.recyclerView.footerImage.setRotation((float) (distance * 2));
    }
}
