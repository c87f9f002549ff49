/*
 * Relays pull-to-refresh events to a PulltoRefreshRecyclerView. On refresh it swaps the header
 * image to a loading animation and starts one refresh at a time. While the user pulls, it scales
 * the header image with the pull distance.
 */
package com.norretia.duobao.widgets;

import android.graphics.drawable.AnimationDrawable;
import android.support.v4.view.ViewCompat;

import com.norretia.duobao.R;

class RecyclerRefreshListener implements SuperSwipeRefreshLayout.OnPullRefreshListener {
    final PulltoRefreshRecyclerView recyclerView;

    RecyclerRefreshListener(PulltoRefreshRecyclerView view) {
        this.recyclerView = view;
    }

    @Override
    public void onRefresh() {
        // Loading the animation frames can run out of memory; that error is caught and logged so
        // the refresh below still starts.
        try {
            this.recyclerView.headerImage.setImageResource(R.drawable.anim_loading);
            // The cast expects anim_loading to be an animation drawable.
            this.recyclerView.headerAnimation = (AnimationDrawable) this.recyclerView.headerImage.getDrawable();
            if (this.recyclerView.headerAnimation != null) {
                this.recyclerView.headerAnimation.start();
            }
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }

        // The refreshing flag is set before refresh runs, so a second onRefresh during a refresh
        // starts nothing new.
        if (!this.recyclerView.refreshing) {
            this.recyclerView.refreshing = true;
            this.recyclerView.refresh();
        }

    }

    @Override
    public void onPullEnable(boolean enable) {
    }

    @Override
    public void onPullDistance(int distance) {
        // Scale grows with the pull and is capped at 1, e.g. a distance of 250 against a trigger
        // distance of 100 still gives 1.
        float scale = distance / this.recyclerView.getDistanceToTriggerSync();
        if (scale > 1.0F) {
            scale = 1.0F;
        }

        ViewCompat.setScaleX(this.recyclerView.headerImage, scale);
        ViewCompat.setScaleY(this.recyclerView.headerImage, scale);
    }
}
