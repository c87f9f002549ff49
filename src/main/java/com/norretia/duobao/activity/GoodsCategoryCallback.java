package com.norretia.duobao.activity;

import com.norretia.duobao.util.EmptyViewController;

class GoodsCategoryCallback implements EmptyViewController.RetryCallback {
    final GoodsCategoryActivity activity;

    GoodsCategoryCallback(GoodsCategoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRetry() {
        // Retry from the empty view just calls loadCategories again.
        activity.loadCategories();
    }
}
