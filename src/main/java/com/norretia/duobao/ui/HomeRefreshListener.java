/*
 * On pull-to-refresh, marks a full reload so loadGoods fetches banner and goods without clearing
 * the grid. It also sets pendingRefresh so HomeBannerListener skips the loading overlay while the
 * pull indicator shows.
 */
package com.norretia.duobao.ui;

import android.support.v7.widget.RecyclerView;

import com.norretia.duobao.widgets.pulltorefresh.PullToRefreshBase;

class HomeRefreshListener implements PullToRefreshBase.OnRefreshListener<RecyclerView> {

    final HomeFragment owner;

    HomeRefreshListener(HomeFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onRefresh(PullToRefreshBase<RecyclerView> refreshBase) {
        owner.needsReload = true;
        owner.pendingRefresh = true;
        owner.loadGoods();
    }
}
