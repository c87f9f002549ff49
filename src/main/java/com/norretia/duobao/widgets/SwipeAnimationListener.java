/*
 * Follows a header animation of SuperSwipeRefreshLayout. It clears the layout's finished flag when
 * the animation starts. When it ends, the listener either begins the refresh or hides the header,
 * then records the header's new top offset.
 */
package com.norretia.duobao.widgets;

import android.support.v4.view.ViewCompat;
import android.view.View;
import android.view.animation.Animation;

class SwipeAnimationListener implements Animation.AnimationListener {
    final SuperSwipeRefreshLayout refreshLayout;

    SwipeAnimationListener(SuperSwipeRefreshLayout layout) {
        this.refreshLayout = layout;
    }

    public void onAnimationStart(Animation animation) {
        this.refreshLayout.animationFinished = false;
    }

    public void onAnimationRepeat(Animation animation) {
    }

    public void onAnimationEnd(Animation animation) {
        this.refreshLayout.animationFinished = true;
        // While refreshing, listeners are told only if notifyListener is set; the default header's
        // progress view is made opaque and its drawing runnable is started on a new thread.
        if (this.refreshLayout.refreshing) {
            if (this.refreshLayout.notifyListener) {
                if (this.refreshLayout.usingDefaultHeader) {
                    ViewCompat.setAlpha(this.refreshLayout.defaultProgressView, 1.0F);
                    this.refreshLayout.defaultProgressView.setOnDraw(true);
                    (new Thread(this.refreshLayout.defaultProgressView)).start();
                }

                if (this.refreshLayout.pullRefreshListener != null) {
                    this.refreshLayout.pullRefreshListener.onRefresh();
                }
            }
        } else {
            // Not refreshing means the header went back, so it is hidden and, when scaling is on,
            // its scale is reset to zero.
            this.refreshLayout.headerViewContainer.setVisibility(View.GONE);
            if (this.refreshLayout.scaleEnabled) {
                this.refreshLayout.setAnimationProgress(0.0F);
            }
        }

        // Done in both branches so the stored offset matches where the animation left the header
        // before observers are told.
        this.refreshLayout.currentTargetOffsetTop = this.refreshLayout.headerViewContainer.getTop();
        this.refreshLayout.notifyOffsetChanged();
    }
}
