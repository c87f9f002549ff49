/*
 * Ties keyboard visibility to ShoppingListFragment through owner, so each time the keyboard
 * closes, the fragment's listAdapter saves its numbers again.
 */
package com.norretia.duobao.ui;

import com.norretia.duobao.ui.keyboard.KeyboardVisibilityCallback;

class ShoppingKeyboardCallback implements KeyboardVisibilityCallback {

    final ShoppingListFragment owner;

    ShoppingKeyboardCallback(ShoppingListFragment fragment) {
        owner = fragment;
    }

    /**
     * Only the keyboard hiding saves the adapter's numbers; showing it does nothing.
     */
    @Override
    public void onKeyboardVisibilityChanged(boolean visible) {
        if (!visible) {
            owner.listAdapter.saveNumbers();
        }
    }
}
