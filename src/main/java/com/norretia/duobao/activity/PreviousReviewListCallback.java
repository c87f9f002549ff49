/*
 * Loads one page of previous winners for PreviousReviewActivity, either as a pull-to-refresh
 * (refresh true) or as a load-more. A non-empty list updates isLastPage when page info is present
 * and hands the users to the adapter with the refresh flag. It then ends the matching list gesture
 * and advances pageIndex.
 */
package com.norretia.duobao.activity;

import com.android.volley.error.VolleyError;
import com.norretia.duobao.model.PreviousLuckyUserModel;
import com.norretia.duobao.util.CollectionUtils;
import com.norretia.duobao.util.EmptyViewController;

class PreviousReviewListCallback extends EmptyViewController.BaseModelJsonListener<PreviousLuckyUserModel> {

    final PreviousReviewActivity activity;
    final boolean refresh;

    PreviousReviewListCallback(PreviousReviewActivity previousReviewActivity, EmptyViewController emptyViewController, boolean refresh) {
        emptyViewController.super();
        this.activity = previousReviewActivity;
        this.refresh = refresh;
    }

    @Override
    protected boolean isSilent() {
        // Silent only when the adapter already shows rows.
        return !this.activity.listAdapter.isEmpty();
    }

    @Override
    protected void onDataReceived(PreviousLuckyUserModel model) {
        if (CollectionUtils.isNullOrEmpty(model.getData().getWqjx_list())) {
            // An empty or missing list is routed to failWith, and pageIndex stays unchanged.
            failWith("data has error");
            return;
        }
        if (model.getData().getPage_info() != null) {
            this.activity.isLastPage = model.getData().getPage_info().isLastPage();
        }
        this.activity.listAdapter.setUsers(this.refresh, model.getData().getWqjx_list());
        if (refresh) {
            this.activity.listView.stopRefresh();
        } else {
            this.activity.listView.setLoadMoreCompleted(false);
        }
        // Advanced only after a page is accepted; refresh and load-more both advance it.
        this.activity.pageIndex++;
    }

    @Override
    public void onFailure(VolleyError error, Throwable throwable) {
        super.onFailure(error, throwable);
        if (refresh) {
            this.activity.listView.stopRefresh();
        } else {
            this.activity.listView.stopLoadMore();
        }
    }
}
