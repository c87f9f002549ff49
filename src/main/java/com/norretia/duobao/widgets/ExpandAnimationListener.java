/*
 * Drives an ExpandTextView's line limit from its height animation through the view's package-level
 * animating, expanded and maxLines fields. The expanded flag must already hold the new state when
 * the animation starts.
 */
package com.norretia.duobao.widgets;

import android.view.animation.Animation;

/**
 * Marks the text as animating while the height changes, then applies the line limit for the new
 * state.
 */
class ExpandAnimationListener implements Animation.AnimationListener {
    final ExpandTextView textView;

    ExpandAnimationListener(ExpandTextView textView) {
        this.textView = textView;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        textView.animating = true;
        // Expanding needs every line available while the height grows.
        if (textView.expanded) {
            textView.setMaxLines(textView.maxLines);
        }
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        textView.animating = false;
        // A collapsed text ends on one line, the same limit ExpandLineRunnable sets at first
        // layout.
        textView.setMaxLines(textView.expanded ? textView.maxLines : 1);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
