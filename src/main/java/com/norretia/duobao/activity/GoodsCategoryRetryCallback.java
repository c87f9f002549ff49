/*
 * Ties EmptyViewController's retry action to GoodsCategoryActivity, holding the activity strongly
 * for as long as the controller keeps this callback.
 */
package com.norretia.duobao.activity;

import com.norretia.duobao.util.EmptyViewController;

class GoodsCategoryRetryCallback implements EmptyViewController.RetryCallback {
    final GoodsCategoryActivity activity;

    GoodsCategoryRetryCallback(GoodsCategoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRetry() {
        // Retry from the empty view just calls loadCategories again.
        activity.loadCategories();
    }
}
