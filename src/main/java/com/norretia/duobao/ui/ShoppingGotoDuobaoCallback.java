/*
 * Lets ShoppingListFragment's empty view send the user back to the first tab by setting
 * MainActivity's currentTab and asking it to show that tab.
 */
package com.norretia.duobao.ui;

import com.norretia.duobao.activity.MainActivity;
import com.norretia.duobao.util.EmptyViewController;

/**
 * The empty-cart button switches the host to tab 0. The host must be a MainActivity or the cast
 * throws.
 */
class ShoppingGotoDuobaoCallback implements EmptyViewController.GotoDuobaoCallback {

    final ShoppingListFragment owner;

    ShoppingGotoDuobaoCallback(ShoppingListFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onGotoDuobao() {
        ((MainActivity) owner.getActivity()).currentTab = 0;
        ((MainActivity) owner.getActivity()).showCurrentTab();
    }
}
