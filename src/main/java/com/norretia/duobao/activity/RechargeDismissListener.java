package com.norretia.duobao.activity;

import android.view.View;

import com.norretia.duobao.util.EmptyViewController;

class RechargeDismissListener implements EmptyViewController.RetryCallback {
    final RechargeActivity activity;

    RechargeDismissListener(RechargeActivity rechargeActivity) {
        this.activity = rechargeActivity;
    }

    @Override
    public void onRetry() {
        this.activity.loadPayChannels();
        this.activity.noDataView.setVisibility(View.GONE);
    }
}
