/*
 * Loops the LoadingView dots animator by posting the view's startRunnable on its handler 100 ms
 * after each natural end.
 */
package com.norretia.duobao.widgets;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * Starts the dots' animation again shortly after each end, while the view is animating. A cancel
 * (from stop()) ends it for good.
 */
class LoadingAnimatorListener extends AnimatorListenerAdapter {
    final LoadingView loadingView;
    private boolean cancelled;

    LoadingAnimatorListener(LoadingView loadingView) {
        this.loadingView = loadingView;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        // The flag is reset at every start, so a cancel stops only the run it hit.
        cancelled = false;
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        cancelled = true;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // Animator calls onAnimationEnd after onAnimationCancel, so this check keeps a cancelled
        // run, or one ending after animating turned false, from being posted again.
        if (!cancelled && loadingView.animating) {
            loadingView.handler.postDelayed(loadingView.startRunnable, 100);
        }
    }
}
