/*
 * Handles the response for an AnnounceFragment's announce list, reading and writing the fragment's
 * fields directly. On both success and failure it resets the footer and, after a pull-to-refresh,
 * hides the loading view and clears isRefresh. A non-empty page goes to the countdown and the
 * adapter and advances the page counter. An empty page shows the no-content view, or shows a toast
 * if items are already listed.
 */
package com.norretia.duobao.ui;

import android.view.View;

import com.android.volley.error.VolleyError;
import com.norretia.duobao.R;
import com.norretia.duobao.model.AnnounceGoodsBaseModel;
import com.norretia.duobao.model.AnnounceGoodsModel;
import com.norretia.duobao.util.CollectionUtils;
import com.norretia.duobao.util.EmptyViewController;
import com.norretia.duobao.util.UiHelper;
import com.norretia.duobao.widgets.pulltorefresh.recycle.LoadingFooter.LoadingState;

import java.util.List;

class AnnounceGoodsListener extends EmptyViewController.BaseModelJsonListener<AnnounceGoodsModel> {
    final AnnounceFragment owner;

    AnnounceGoodsListener(AnnounceFragment announceFragment, EmptyViewController stateHelper) {
        // Qualified super call binds this listener to stateHelper as its enclosing
        // EmptyViewController.
        stateHelper.super();
        this.owner = announceFragment;
    }

    @Override
    protected void onDataReceived(AnnounceGoodsModel model) {
        owner.refreshLayout.setFooterState(LoadingState.Normal);
        if (owner.isRefresh) {
            owner.loadingView.setVisibility(View.GONE);
            owner.isRefresh = false;
        }
        AnnounceGoodsModel.AnnounceGoodsDataModel dataModel = model.getData();
        if (dataModel.getPage_info() != null)
            owner.isEnd = dataModel.getPage_info().isLastPage();
        List<AnnounceGoodsBaseModel> list = dataModel.getZxjx_list();
        if (!CollectionUtils.isNullOrEmpty(list)) {
            owner.updateCountDown(model.getTime(), list);
            // isFirstLoad is passed before it is cleared, so only the first non-empty page reaches
            // the adapter with it set to true.
            owner.adapter.setData(list, owner.isFirstLoad);
            owner.isFirstLoad = false;
            owner.page++;
        } else {
            if (owner.adapter.isEmpty()) {
                owner.showNoContent();
            } else {
                UiHelper.showToastRes(owner.getContext(), R.string.data_fail_please_try);
            }
        }
    }
    
    @Override
    protected boolean isSilent() {
        // Reports silent exactly when the adapter already holds items.
        return !owner.adapter.isEmpty();
    }
    
    @Override
    public void onFailure(VolleyError error, Throwable throwable) {
        super.onFailure(error, throwable);
        owner.refreshLayout.setFooterState(LoadingState.Normal);
        if (owner.isRefresh) {
            owner.loadingView.setVisibility(View.GONE);
            owner.isRefresh = false;
        }
    }
}
