/*
 * Toggle task for an ExpandTextView; clicks are dropped while ExpandAnimationListener marks an
 * animation as running.
 */
package com.norretia.duobao.widgets;

/**
 * A click toggles the text unless a height animation is still running.
 */
class ExpandRunnable implements Runnable {
    final ExpandTextView textView;

    ExpandRunnable(ExpandTextView textView) {
        this.textView = textView;
    }

    @Override
    public void run() {
        if (!textView.animating) {
            textView.toggle();
        }
    }
}
