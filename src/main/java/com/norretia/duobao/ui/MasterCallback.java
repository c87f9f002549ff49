/*
 * Puts the users list of a master rank response into RankFragment's adapter, passing isRefresh on
 * to setItems. The refresh indicator is stopped on success and on failure, and on failure only
 * after the superclass has handled the error.
 */
package com.norretia.duobao.ui;

import com.android.volley.error.VolleyError;
import com.norretia.duobao.model.MasterModel;
import com.norretia.duobao.util.EmptyViewController;

class MasterCallback extends EmptyViewController.BaseModelJsonListener<MasterModel> {

    final RankFragment owner;
    final boolean isRefresh;

    MasterCallback(RankFragment owner, EmptyViewController emptyViewController, boolean isRefresh) {
        emptyViewController.super();
        this.owner = owner;
        this.isRefresh = isRefresh;
    }

    @Override
    protected boolean isSilent() {
        // True whenever the list already holds items.
        return !owner.adapter.isEmpty();
    }

    @Override
    protected void onDataReceived(MasterModel model) {
        owner.adapter.setItems(isRefresh, model.getData().getUsers_list());
        owner.recyclerView.stopRefresh();
    }

    @Override
    public void onFailure(VolleyError error, Throwable throwable) {
        super.onFailure(error, throwable);
        owner.recyclerView.stopRefresh();
    }
}
