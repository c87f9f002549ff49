/*
 * Routes pull gestures on the record list. A pull from the top resets to page 1 as a refresh and
 * reloads. A pull from the bottom loads the next page, or at the end shows a toast and closes the
 * refresh indicator at once.
 */
package com.norretia.duobao.ui;

import android.support.v7.widget.RecyclerView;

import com.norretia.duobao.R;
import com.norretia.duobao.util.UiHelper;
import com.norretia.duobao.widgets.pulltorefresh.PullToRefreshBase;

class RecordRefreshListener implements PullToRefreshBase.OnRefreshListener<RecyclerView> {

    final RecordListFragment owner;

    RecordRefreshListener(RecordListFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onRefresh(PullToRefreshBase<RecyclerView> refreshView) {
        if (owner.refreshLayout.isRefreshingFromStart()) {
            owner.isRefresh = true;
            owner.isEnd = false;
            owner.page = 1;
            owner.loadRecords();
        } else if (owner.refreshLayout.isRefreshingFromEnd()) {
            if (owner.isEnd) {
                UiHelper.showToastRes(owner.activity, R.string.donot_have_more_content);
                // No request runs in this case, so the indicator is closed here directly.
                owner.refreshLayout.onRefreshComplete();
            } else {
                owner.loadRecords();
            }
        }
    }
}
