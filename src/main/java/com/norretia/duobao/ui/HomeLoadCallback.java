/*
 * Lets the state helper's retry action rerun HomeFragment.loadGoods with the current tab and
 * flags.
 */
package com.norretia.duobao.ui;

import com.norretia.duobao.util.EmptyViewController;

class HomeLoadCallback implements EmptyViewController.RetryCallback {

    final HomeFragment owner;

    HomeLoadCallback(HomeFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onRetry() {
        owner.loadGoods();
    }
}
