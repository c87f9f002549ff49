/*
 * Retry action for the recharge screen's empty view: it reloads the pay channels, then hides the
 * no-data view so the screen leaves its error state.
 */
package com.norretia.duobao.activity;

import android.view.View;

import com.norretia.duobao.util.EmptyViewController;

class RechargeRetryCallback implements EmptyViewController.RetryCallback {
    final RechargeActivity activity;

    RechargeRetryCallback(RechargeActivity rechargeActivity) {
        this.activity = rechargeActivity;
    }

    @Override
    public void onRetry() {
        this.activity.loadPayChannels();
        this.activity.noDataView.setVisibility(View.GONE);
    }
}
