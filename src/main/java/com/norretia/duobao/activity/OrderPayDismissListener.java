package com.norretia.duobao.activity;

import android.view.View;

import com.norretia.duobao.util.EmptyViewController;

class OrderPayDismissListener implements EmptyViewController.RetryCallback {

    final OrderPayActivity activity;

    OrderPayDismissListener(OrderPayActivity orderPayActivity) {
        this.activity = orderPayActivity;
    }

    @Override
    public void onRetry() {
        activity.loadPayChannels();
        activity.noDataView.setVisibility(View.GONE);
    }
}
