/*
 * TextView that expands and collapses with a 200 ms height animation, optionally rotating an arrow
 * view to match. toggle works out how far to grow or shrink from the line height and maxLines,
 * then hands that distance and the current height to ExpandAnimation. A click only posts
 * ExpandRunnable, and construction posts ExpandLineRunnable, so both run later on the UI thread
 * rather than inside the current call.
 */
package com.norretia.duobao.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.TextView;

import com.norretia.duobao.log.AppLogger;

public class ExpandTextView extends TextView implements View.OnClickListener {
    /**
     * toggle does nothing while this is 1 or less, and setArrowImg hides the arrow in that case.
     */
    int maxLines = 1;

    boolean expanded = false;
    boolean animating = false;
    View arrowView;

    public ExpandTextView(Context context) {
        this(context, null);
    }

    public ExpandTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ExpandTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.setOnClickListener(this);
        // With no line limit, the full text is laid out.
        setMaxLines(Integer.MAX_VALUE);
        post(new ExpandLineRunnable(this));
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        AppLogger.debug("onLayout===111-%s mMaxLine=%d", getLineCount(), maxLines);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        AppLogger.debug("onMeasure===111-%s  mMaxLine=%d", getLineCount(), maxLines);
    }

    public void setArrowImg(View arrow) {
        this.arrowView = arrow;
        if (this.arrowView != null && this.maxLines <= 1) {
            this.arrowView.setVisibility(View.INVISIBLE);
        }
    }

    public void toggle() {
        if (this.maxLines > 1) {
            AppLogger.debug("toggle===111-%s  mMaxLine=%d", getLineCount(), maxLines);
            expanded = !expanded;
            int height = getHeight();
            AppLogger.debug("toggle===111-%s  ", height);
            // Cancels any running height animation so that two never stack.
            clearAnimation();
            int distance = 0;
            if (expanded) {
                // 根据每一行的高度计算展开的距离
                distance = this.getLineHeight() * maxLines - height;
                if (arrowView != null && this.maxLines > 1) {
                    // The arrow turns from 180 to 0 degrees on expand and back on collapse, and
                    // fillAfter keeps the final angle once the animation ends.
                    RotateAnimation animation = new RotateAnimation(180f, 0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                    animation.setDuration(200);
                    animation.setFillAfter(true);
                    arrowView.startAnimation(animation);
                }
            } else {
                distance = this.getLineHeight() * 1 - height;
                if (arrowView != null && this.maxLines > 1) {
                    RotateAnimation animation = new RotateAnimation(0f, 180f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                    animation.setDuration(200);
                    animation.setFillAfter(true);
                    arrowView.startAnimation(animation);
                }
            }
            Animation animation = new ExpandAnimation(this, height, distance);
            animation.setDuration(200);
            animation.setAnimationListener(new ExpandAnimationListener(this));
            startAnimation(animation);
        }
    }

    private int getRealHeight() {
        return getLayout().getLineTop(getLineCount()) + (getCompoundPaddingTop() + getCompoundPaddingBottom());
    }

    @Override
    public void onClick(View v) {
        post(new ExpandRunnable(this));
    }

}
