/*
 * Computes bottomOffset as the container height minus the text height; for example, 200 and 150
 * give 50.
 */
package com.norretia.duobao.widgets;

/**
 * Keeps the space below the text, so the animation can size the text from the container height.
 */
class HeightRunnable implements Runnable {
    final ExpandableTextView view;

    HeightRunnable(ExpandableTextView view) {
        this.view = view;
    }

    @Override
    public void run() {
        view.bottomOffset = view.getHeight() - view.contentText.getHeight();
    }
}
