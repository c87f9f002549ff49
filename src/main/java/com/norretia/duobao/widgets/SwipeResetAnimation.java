/*
 * Animates the refresh header's progress scale from 0 up to 1 as the animation runs.
 */
package com.norretia.duobao.widgets;

import android.view.animation.Animation;
import android.view.animation.Transformation;

class SwipeResetAnimation extends Animation {
    final SuperSwipeRefreshLayout refreshLayout;

    SwipeResetAnimation(SuperSwipeRefreshLayout layout) {
        this.refreshLayout = layout;
    }

    @Override
    public void applyTransformation(float interpolatedTime, Transformation transformation) {
        // Progress tracks interpolated time directly, so the end value is exactly 1.
        this.refreshLayout.setAnimationProgress(interpolatedTime);
    }

}
