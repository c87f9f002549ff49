package com.norretia.duobao.activity;

import android.support.v7.widget.RecyclerView;

import com.norretia.duobao.widgets.pulltorefresh.PullToRefreshBase;

class ManagerAddressRefreshListener implements PullToRefreshBase.OnRefreshListener<RecyclerView> {


    final ManagerAddressActivity activity;

    ManagerAddressRefreshListener(ManagerAddressActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh(PullToRefreshBase<RecyclerView> refreshView) {
        // Nothing to reload here, so the pull ends at once instead of leaving the spinner on.
        refreshView.onRefreshComplete();
    }
}
