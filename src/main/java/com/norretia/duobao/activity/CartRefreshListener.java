package com.norretia.duobao.activity;

import com.norretia.duobao.util.EmptyViewController;

class CartRefreshListener implements EmptyViewController.RetryCallback {
    final GoodsCategoryDetailActivity activity;

    CartRefreshListener(GoodsCategoryDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRetry() {
        activity.requestPage();
    }
}
