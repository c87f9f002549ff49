package com.norretia.duobao.activity;

import android.support.v7.widget.RecyclerView;

import com.norretia.duobao.widgets.pulltorefresh.PullToRefreshBase;

class ManagerAddressRefreshListener implements PullToRefreshBase.f<RecyclerView> {


    final ManagerAddressActivity activity;

    ManagerAddressRefreshListener(ManagerAddressActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(PullToRefreshBase<RecyclerView> refreshView) {
    }
}
