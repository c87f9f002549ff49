/*
 * Loads one page of participant records for GoodsDetailActivity, hands the rows to its adapter
 * together with the first-page flag, and advances the activity's page index after each applied
 * page.
 */
package com.norretia.duobao.activity;

import com.android.volley.error.VolleyError;
import com.norretia.duobao.model.CurrentRecordModel;
import com.norretia.duobao.util.EmptyViewController;

class BuyListPageCallback extends EmptyViewController.BaseModelJsonListener<CurrentRecordModel> {
    final GoodsDetailActivity activity;
    final boolean isFirstPage;

    BuyListPageCallback(GoodsDetailActivity activity, EmptyViewController emptyViewController, boolean isFirstPage) {
        emptyViewController.super();
        this.activity = activity;
        this.isFirstPage = isFirstPage;
    }

    /**
     * Returns false for the first page and true for later ones, so only load-more pages surface
     * errors.
     */
    @Override
    protected boolean shouldShowError() {
        return !isFirstPage;
    }

    @Override
    protected void onDataReceived(CurrentRecordModel model) {
        // When the response has no page info, noMoreData keeps its previous value.
        if (model.getData().getPages() != null) {
            activity.noMoreData = model.getData().getPages().isLastPage();
        }
        activity.adapter.setParticipateUsers(model.getData().getRows(), isFirstPage);
        activity.refreshView.setLoadMoreCompleted(isFirstPage);
        // The index moves only on success, so after a failure it still points at the page that
        // failed.
        activity.pageIndex++;
    }

    @Override
    public void onFailure(VolleyError error, Throwable e) {
        super.onFailure(error, e);
        activity.refreshView.stopLoadMore();
    }
}
