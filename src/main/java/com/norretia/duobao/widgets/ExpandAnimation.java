/*
 * Animation that writes the view's layout height on every frame and requests a layout, so the
 * parent resizes around the view; willChangeBounds tells the framework the bounds move.
 */
package com.norretia.duobao.widgets;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Grows (or shrinks, for a negative delta) the view's height from startHeight by delta.
 */
class ExpandAnimation extends Animation {
    private final View view;
    private final int startHeight;
    private final int delta;

    ExpandAnimation(View view, int startHeight, int delta) {
        this.view = view;
        this.startHeight = startHeight;
        this.delta = delta;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        // With startHeight 100, delta 60 and time 0.5 this gives 130; the cast truncates
        // fractions.
        view.getLayoutParams().height = (int) (startHeight + delta * interpolatedTime);
        view.requestLayout();
    }

    @Override
    public boolean willChangeBounds() {
        return true;
    }
}
