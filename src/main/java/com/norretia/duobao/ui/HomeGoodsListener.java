/*
 * Handles the goods response for HomeFragment. On success it hides the loading overlay, ends the
 * pull-to-refresh state and adds the goods to the grid, or shows a toast when the list is empty;
 * on failure it hides the overlay and shows the toast. Both outcomes clear needsReload, so the
 * next tab switch clears the grid and fetches goods only.
 */
package com.norretia.duobao.ui;

import android.view.View;

import com.android.volley.error.VolleyError;
import com.norretia.duobao.R;
import com.norretia.duobao.model.HomeCommonGoods;
import com.norretia.duobao.util.CollectionUtils;
import com.norretia.duobao.util.EmptyViewController;
import com.norretia.duobao.util.UiHelper;

class HomeGoodsListener extends EmptyViewController.BaseModelJsonListener<HomeCommonGoods> {

    final HomeFragment owner;

    HomeGoodsListener(HomeFragment fragment, EmptyViewController controller) {
        // Qualified super call, because the base listener is an inner class of EmptyViewController
        // and needs that enclosing instance.
        controller.super();
        owner = fragment;
    }

    @Override
    public void onStart() {
        // Shows the overlay only when needsReload is false, as on a tab switch. A full reload
        // leaves it to HomeBannerListener or the pull indicator.
        if (!owner.needsReload) {
            owner.stateHelper.holder.loadingView.bringToFront();
            owner.stateHelper.holder.loadingView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onDataReceived(HomeCommonGoods goods) {
        owner.stateHelper.holder.loadingView.setVisibility(View.GONE);
        owner.refreshView.onRefreshComplete();
        // The header, hidden since createHeader, is first shown here.
        owner.headerLayout.setVisibility(View.VISIBLE);
        if (CollectionUtils.isNullOrEmpty(goods.getData().getGoods_list())) {
            UiHelper.showToastRes(owner.getContext(), R.string.data_fail_please_try);
        } else {
            owner.gridAdapter.appendGoods(goods.getData().getGoods_list(), true);
        }

        owner.needsReload = false;
    }

    @Override
    public void onFailure(VolleyError error, Throwable throwable) {
        owner.stateHelper.holder.loadingView.setVisibility(View.GONE);
        owner.refreshView.onRefreshComplete();
        UiHelper.showToastRes(owner.getContext(), R.string.data_fail_please_try);
        owner.needsReload = false;
    }
}
