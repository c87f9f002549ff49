/*
 * A loading indicator of three centered images: two pulse dots stacked below a main dot, with both
 * dots growing to 1.67 times their size while fading out. Construction builds the views and the
 * AnimatorSet and starts it at once. setVisibility then starts it when shown and stops it
 * otherwise, and the animating flag follows start, stop and the restart runnable.
 */
package com.norretia.duobao.widgets;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.norretia.duobao.R;

public class LoadingView extends RelativeLayout {
    Handler handler = new Handler();
    /**
     * Posting this starts the set again.
     */
    StartAnimatorRunnable startRunnable = new StartAnimatorRunnable();
    private ImageView firstDot;
    private ImageView secondDot;
    private AnimatorSet animatorSet;
    /**
     * True after start or a restart, false after stop.
     */
    boolean animating;

    public LoadingView(Context context) {
        this(context, null);
    }

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        addDots(context);
        initAnimator();
        start();
    }

    /**
     * One centered layout params object is shared by all three, and the index order puts the main
     * dot on top of the two pulse dots.
     */
    private void addDots(Context context) {
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(CENTER_IN_PARENT, RelativeLayout.TRUE);
        firstDot = new ImageView(context);
        firstDot.setImageResource(R.mipmap.round);
        addView(firstDot, 0, layoutParams);
                secondDot = new ImageView(context);
        secondDot.setImageResource(R.mipmap.round);
        addView(secondDot, 1, layoutParams);
        ImageView mainDot = new ImageView(context);
        mainDot.setImageResource(R.mipmap.loading_main);
        addView(mainDot, 2, layoutParams);
    }

    /**
     * Builds the set only once, and later calls keep it. One cycle runs a 200 ms set delay, then
     * the first dot from 0 to 1000 ms and the second from 500 to 1500 ms, so it ends about 1700 ms
     * after start.
     */
    private void initAnimator() {
        if (animatorSet == null) {
            DecelerateInterpolator interpolator = new DecelerateInterpolator();
            ObjectAnimator scaleAnimator1 = createPulseAnimator(firstDot, 0,
                    interpolator);
            ObjectAnimator scaleAnimator2 = createPulseAnimator(secondDot, 500,
                    interpolator);
            animatorSet = new AnimatorSet();
            animatorSet.play(scaleAnimator1).with(scaleAnimator2);
            animatorSet.setStartDelay(200);
            animatorSet.addListener(new LoadingAnimatorListener(this));
        }
    }

    @Override
    public void setVisibility(int visibility) {
        // INVISIBLE and GONE both stop the animation before the view is hidden.
        if (visibility == View.VISIBLE) {
            start();
        } else {
            stop();
        }
        super.setVisibility(visibility);
    }

    public void start() {
        initAnimator();
        // A set that is already running is not restarted.
        if (!animatorSet.isRunning()) {
            animatorSet.start();
        }
        animating = true;
    }

    public void stop() {
        // Cancels only a running set.
        if (animatorSet != null && animatorSet.isRunning()) {
            animatorSet.cancel();
        }
        animating = false;
    }

    /**
     * Scales from 1 to 1.67 on both axes and fades from 1 to 0 over 1000 ms, after the given start
     * delay.
     */
    private static ObjectAnimator createPulseAnimator(View target,
                                                      long startDelay, Interpolator interpolator) {
        PropertyValuesHolder valuesHolderScaleX = PropertyValuesHolder.ofFloat(
                "scaleX", 1f, 1.67f);
        PropertyValuesHolder valuesHolderScaleY = PropertyValuesHolder.ofFloat(
                "scaleY", 1f, 1.67f);
        PropertyValuesHolder valuesHolderAlpha = PropertyValuesHolder.ofFloat(
                "alpha", 1f, 0f);
        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(target,
                valuesHolderScaleX, valuesHolderScaleY, valuesHolderAlpha);
        animator.setInterpolator(interpolator);
        animator.setStartDelay(startDelay);
        animator.setDuration(1000);
        return animator;
    }

    class StartAnimatorRunnable implements Runnable {
        private StartAnimatorRunnable() {
        }

        @Override
        public void run() {
            if (animatorSet != null) {
                animatorSet.start();
                animating = true;
            }
        }
    }
}
