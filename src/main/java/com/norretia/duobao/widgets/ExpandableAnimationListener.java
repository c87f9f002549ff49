/*
 * Listener for an ExpandableTextView toggle animation, reading the view's contentText, textAlpha,
 * expanded and listener fields. The listener hears only at the end, so it sees the final expanded
 * value.
 */
package com.norretia.duobao.widgets;

import android.view.animation.Animation;

/**
 * Starts the text at its faded alpha; at the end clears the animation and tells the listener the
 * new state.
 */
class ExpandableAnimationListener implements Animation.AnimationListener {
    final ExpandableTextView view;

    ExpandableAnimationListener(ExpandableTextView view) {
        this.view = view;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        ExpandableTextView.setViewAlpha(view.contentText, view.textAlpha);
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        view.clearAnimation();
        if (view.listener != null) {
            view.listener.onExpandStateChanged(view.contentText, view.expanded);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
