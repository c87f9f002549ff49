/*
 * Grid layout manager that refuses scrolling in both directions. It is used for the entrance grid
 * inside the home header, so the outer list handles all scrolling.
 */
package com.norretia.duobao.ui;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;

class NonScrollGridLayoutManager extends GridLayoutManager {

    final HomeFragment owner;
    @Override
    public boolean canScrollHorizontally() {
        return false;
    }

    @Override
    public boolean canScrollVertically() {
        return false;
    }

    NonScrollGridLayoutManager(HomeFragment fragment, Context context, int spanCount) {
        super(context, spanCount);
        owner = fragment;
    }
}
