/*
 * Any touch on the select-all box sets selectAll, so the check change that follows applies to
 * every item. Returning false leaves the touch for the box itself to handle.
 */
package com.norretia.duobao.ui;

import android.view.MotionEvent;
import android.view.View;

class ShoppingTouchListener implements View.OnTouchListener {

    final ShoppingListFragment owner;

    ShoppingTouchListener(ShoppingListFragment fragment) {
        owner = fragment;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        owner.selectAll = true;
        return false;
    }
}
