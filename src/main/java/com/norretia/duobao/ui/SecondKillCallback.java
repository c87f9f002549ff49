/*
 * Puts the goods list of a RankSecondKillModel response into RankFragment's adapter, passing
 * isRefresh to setItems. It stops the refresh indicator on success and on failure. It is used for
 * rank types 0 and 1.
 */
package com.norretia.duobao.ui;

import android.view.View;

import com.android.volley.error.VolleyError;
import com.norretia.duobao.model.RankSecondKillModel;
import com.norretia.duobao.util.EmptyViewController;

class SecondKillCallback extends EmptyViewController.BaseModelJsonListener<RankSecondKillModel> {

    final RankFragment owner;
    final boolean isRefresh;

    SecondKillCallback(RankFragment owner, EmptyViewController emptyViewController, boolean isRefresh) {
        emptyViewController.super();
        this.owner = owner;
        this.isRefresh = isRefresh;
    }

    @Override
    protected boolean isSilent() {
        // For type 0, the failure is silent only when load-more is enabled and items exist.
        // Because initViews disables load-more, type 0 returns false unless it is enabled again.
        // Other types are silent whenever items exist.
        return owner.rankType == 0 ?
                owner.recyclerView.getPullLoadMoreEnable() && !owner.adapter.isEmpty() : !owner.adapter.isEmpty();
    }

    @Override
    protected void onDataReceived(RankSecondKillModel model) {
        owner.adapter.setItems(isRefresh, model.getData().getGoods_list());
        owner.recyclerView.stopRefresh();
    }

    @Override
    public void onFailure(VolleyError error, Throwable throwable) {
        super.onFailure(error, throwable);
        owner.recyclerView.stopRefresh();
        // After a failure while items are still listed, the state view's root is hidden so the
        // existing items stay in view.
        if (!owner.adapter.isEmpty() && owner.stateHelper.holder.rootView.getVisibility() != View.GONE) {
            owner.stateHelper.holder.rootView.setVisibility(View.GONE);
        }
    }
}
