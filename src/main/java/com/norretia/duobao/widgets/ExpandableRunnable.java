/*
 * One-step task that clears an ExpandableTextView's interceptTouches flag once a toggle is done.
 */
package com.norretia.duobao.widgets;

/**
 * Lets touches reach the children again once the toggle animation is over.
 */
class ExpandableRunnable implements Runnable {
    final ExpandableTextView view;

    ExpandableRunnable(ExpandableTextView view) {
        this.view = view;
    }

    @Override
    public void run() {
        view.interceptTouches = false;
    }
}
