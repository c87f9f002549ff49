/*
 * Retry hook for the empty view that reloads the data by calling
 * GoodsCategoryDetailActivity.requestPage again.
 */
package com.norretia.duobao.activity;

import com.norretia.duobao.util.EmptyViewController;

class DetailRetryCallback implements EmptyViewController.RetryCallback {
    final GoodsCategoryDetailActivity activity;

    DetailRetryCallback(GoodsCategoryDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRetry() {
        activity.requestPage();
    }
}
