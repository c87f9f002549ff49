/*
 * Routes pull-to-refresh gestures on the win record list. A pull from the start reloads page 1. A
 * pull from the end asks for the next page, unless the fragment has marked that there is no more
 * data. In that case it shows a toast and ends the refresh.
 */
package com.norretia.duobao.ui;

import android.support.v7.widget.RecyclerView;

import com.norretia.duobao.R;
import com.norretia.duobao.util.UiHelper;
import com.norretia.duobao.widgets.pulltorefresh.PullToRefreshBase;

class WinRecordRefreshListener implements PullToRefreshBase.OnRefreshListener<RecyclerView> {
    final WinRecordFragment owner;

    WinRecordRefreshListener(WinRecordFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onRefresh(PullToRefreshBase<RecyclerView> refreshRecycleview) {
        if (owner.refreshLayout.isRefreshingFromStart()) {
            owner.isRefresh = true;
            owner.page = 1;
            owner.requestRecords();
        } else if (owner.refreshLayout.isRefreshingFromEnd()) {
            if (owner.noMoreData) {
                UiHelper.showToastRes(owner.getContext(), R.string.donot_have_more_content);
                // Ends the refresh here because no request follows that could end it.
                owner.refreshLayout.onRefreshComplete();
            } else {
                owner.isRefresh = false;
                owner.requestRecords();
            }
        }
    }
}
