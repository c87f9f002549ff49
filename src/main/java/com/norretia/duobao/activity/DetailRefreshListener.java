/*
 * Turns pull gestures on the category detail list into page requests, using the activity's paging
 * fields.
 */
package com.norretia.duobao.activity;

import android.support.v7.widget.RecyclerView;

import com.norretia.duobao.R;
import com.norretia.duobao.util.UiHelper;
import com.norretia.duobao.widgets.pulltorefresh.PullToRefreshBase;

class DetailRefreshListener implements PullToRefreshBase.OnRefreshListener<RecyclerView> {


    final GoodsCategoryDetailActivity activity;

    DetailRefreshListener(GoodsCategoryDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh(PullToRefreshBase<RecyclerView> refreshView) {

        // A pull from the start resets paging to page 1 and sets isRefresh. The next result then
        // reaches the adapter with isRefresh true.
        if (activity.refreshView.isRefreshingFromStart()) {
            activity.isRefresh = true;
            activity.isLastPage = false;
            activity.pageIndex = 1;
            activity.requestPage();
        } else if (activity.refreshView.isRefreshingFromEnd()) {
            // Once the last page is known no request is sent. The spinner is stopped here because
            // no response will arrive to stop it.
            if (activity.isLastPage) {
                UiHelper.showToastRes(activity.getApplicationContext(), R.string.donot_have_more_content);
                activity.refreshView.onRefreshComplete();
            } else {
                activity.requestPage();
            }
        }

    }
}
