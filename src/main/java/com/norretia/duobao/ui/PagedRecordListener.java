/*
 * Handles a paged record request for a WinRecordFragment, marking it loading when the request
 * starts and clearing the flag after a page of rows or a failure. A response without rows is sent
 * through failWith instead of updating the list.
 */
package com.norretia.duobao.ui;

import com.android.volley.error.VolleyError;
import com.norretia.duobao.model.DuobaoRecordModel;
import com.norretia.duobao.util.CollectionUtils;
import com.norretia.duobao.util.EmptyViewController;
import com.norretia.duobao.widgets.pulltorefresh.recycle.LoadingFooter.LoadingState;

class PagedRecordListener extends EmptyViewController.BaseModelJsonListener<DuobaoRecordModel> {

    final WinRecordFragment owner;

    PagedRecordListener(WinRecordFragment winRecordFragment, EmptyViewController stateHelper) {
        stateHelper.super();
        this.owner = winRecordFragment;
    }

    @Override
    public void onStart() {
        super.onStart();
        owner.loading = true;
    }

    @Override
    protected boolean isSilent() {
        // Reports silent once any records are held.
        return owner.records.size() != 0;
    }

    @Override
    protected void onDataReceived(DuobaoRecordModel model) {
        if (CollectionUtils.isNullOrEmpty(model.getData().getRows())) {
            failWith("data has error");
        } else {
            owner.refreshLayout.setFooterState(LoadingState.Normal);
            if (model.getData().getPages() != null)
                owner.noMoreData = model.getData().getPages().isLastPage();
            owner.page++;
            // records is replaced by this page's rows rather than appended, and the adapter
            // receives them together with owner.isRefresh.
            owner.records = model.getData().getRows();
            owner.adapter.updateRecords(owner.records, owner.isRefresh);
            owner.loading = false;
        }
    }

    @Override
    public void onFailure(VolleyError error, Throwable throwable) {
        super.onFailure(error, throwable);
        owner.refreshLayout.setFooterState(LoadingState.Normal);
        owner.loading = false;
    }
}
