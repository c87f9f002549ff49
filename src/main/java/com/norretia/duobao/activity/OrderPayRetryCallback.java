/*
 * Retry action for the pay screen's empty view: it reloads the pay channels, then hides the
 * no-data view so the screen leaves its error state.
 */
package com.norretia.duobao.activity;

import android.view.View;

import com.norretia.duobao.util.EmptyViewController;

class OrderPayRetryCallback implements EmptyViewController.RetryCallback {

    final OrderPayActivity activity;

    OrderPayRetryCallback(OrderPayActivity orderPayActivity) {
        this.activity = orderPayActivity;
    }

    @Override
    public void onRetry() {
        activity.loadPayChannels();
        activity.noDataView.setVisibility(View.GONE);
    }
}
