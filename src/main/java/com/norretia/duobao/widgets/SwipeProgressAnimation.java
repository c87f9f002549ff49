/*
 * Animates the refresh header from its starting scale down to zero while moving it back to its
 * start position.
 */
package com.norretia.duobao.widgets;

import android.view.animation.Animation;
import android.view.animation.Transformation;

class SwipeProgressAnimation extends Animation {

    final SuperSwipeRefreshLayout refreshLayout;

    SwipeProgressAnimation(SuperSwipeRefreshLayout layout) {
        this.refreshLayout = layout;
    }

    @Override
    public void applyTransformation(float interpolatedTime, Transformation transformation) {
        // Equals startingScale times (1 - t): with startingScale 0.8, a t of 0.5 gives 0.4 and a t
        // of 1 gives 0.
        float progress = this.refreshLayout.startingScale + -this.refreshLayout.startingScale * interpolatedTime;
        this.refreshLayout.setAnimationProgress(progress);
        this.refreshLayout.moveToStart(interpolatedTime);
    }
}
