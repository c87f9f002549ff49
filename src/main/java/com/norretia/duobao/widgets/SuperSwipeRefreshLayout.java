/*
 * Lays out three children: the header container at currentTargetOffsetTop, the footer container at
 * the bottom edge minus pushDistance, and the target shifted by both. It moves them by changing
 * those two values and calling layoutChildren. onInterceptTouchEvent watches a gesture until it
 * passes the touch slop toward an edge the target cannot scroll past. onTouchEvent then turns
 * finger travel into header or footer movement and decides on release whether to refresh, load
 * more or go back. Header moves after release run as Animations on the header container whose
 * applyTransformation shifts the offset each frame, all sharing refreshListener. Callers end a
 * refresh with setRefreshing(false) and a load with setLoadMore(false).
 */
package com.norretia.duobao.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.RelativeLayout;

/**
 * Holds one scrolling child (the target). Pulling down at the top shows the header and, past the
 * trigger distance, refreshes; pushing up at the bottom shows the footer and loads more.
 */
public class SuperSwipeRefreshLayout extends ViewGroup {
    /**
     * The header follows half the finger travel, so a 300 px drag moves it 150 px.
     */
    private static final float DRAG_RATE = 0.5f;
    /**
     * Milliseconds that startHeaderAnimation gives any animation whose duration is still 0.
     */
    private static final int ANIMATE_DURATION = 200;

    protected Context context;

    /**
     * Push-up load-more is handled only while this is set.
     */
    boolean canLoadMore = true;

    /**
     * Both touch methods leave the gesture to the children while this is false.
     */
    boolean animationFinished = true;
    boolean refreshing = false;
    /**
     * True only when a released pull started the refresh; every setRefreshing call from code
     * stores false.
     */
    boolean notifyListener;
    boolean usingDefaultHeader = true;
    /**
     * Only the default header scales with the pull; a custom header keeps its size.
     */
    boolean scaleEnabled = true;

    DefaultProgressView defaultProgressView;
    OnPullRefreshListener pullRefreshListener;
    private OnPushLoadMoreListener pushLoadMoreListener;

    RelativeLayout headerViewContainer;
    private RelativeLayout footerViewContainer;
    private View target;

    /**
     * Top of the header container in this view's coordinates; layoutChildren places all three
     * children from it rather than from their current positions.
     */
    int currentTargetOffsetTop;
    /**
     * Resting value of currentTargetOffsetTop, which is -headerHeight once measured; current minus
     * original is the pull distance.
     */
    private int originalOffsetTop;
    /**
     * -1 means not measured yet, and it also makes onMeasure reset the resting offset.
     */
    private int headerHeight = -1;
    /**
     * Offset at which a header animation started, read on each frame as the base of the
     * interpolation.
     */
    private int from;
    float startingScale;

    /**
     * Pixels the footer shows above the bottom edge, and the amount the target is lifted by; 0
     * keeps the footer below the edge.
     */
    private int pushDistance = 0;
    /**
     * True from a load trigger until setLoadMore(false), and touches are ignored meanwhile.
     */
    private boolean loadMore = false;

    /**
     * Header travel past which a release refreshes: 64 dp, e.g. 128 px at density 2, which takes
     * 256 px of finger travel at DRAG_RATE.
     */
    private float distanceToTriggerSync;
    private int touchSlop;
    private float initialMotionY;
    private boolean beingDragged;
    /**
     * Direction fixed when the drag starts and kept for the rest of the gesture.
     */
    private boolean pullingDown;

    /**
     * Shared by every header animation through startHeaderAnimation.
     */
    private final Animation.AnimationListener refreshListener;

    public SuperSwipeRefreshLayout(Context context) {
        this(context, null);
    }

    public SuperSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        float density = getResources().getDisplayMetrics().density;
        distanceToTriggerSync = 64 * density;
        refreshListener = new SwipeAnimationListener(this);

        // Header and footer start GONE and are added before any XML children, so ensureTarget has
        // to skip them when it picks the target.
        headerViewContainer = new RelativeLayout(context);
        headerViewContainer.setVisibility(View.GONE);
        defaultProgressView = new DefaultProgressView(context);
        // A 40 dp square spinner pinned to the bottom centre of the header, so it comes into view
        // first as the header slides down.
        int size = (int) (40 * density);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(size, size);
        lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        headerViewContainer.addView(defaultProgressView, lp);
        addView(headerViewContainer);

        footerViewContainer = new RelativeLayout(context);
        footerViewContainer.setVisibility(View.GONE);
        addView(footerViewContainer);
    }

    public void setOnPullRefreshListener(OnPullRefreshListener listener) {
        pullRefreshListener = listener;
    }

    public void setOnPushLoadMoreListener(OnPushLoadMoreListener listener) {
        pushLoadMoreListener = listener;
    }

    public void setHeaderViewBackgroundColor(int color) {
        headerViewContainer.setBackgroundColor(color);
    }

    public void setHeaderView(View child) {
        if (child == null) {
            return;
        }
        usingDefaultHeader = false;
        scaleEnabled = false;
        // This also removes the default spinner.
        headerViewContainer.removeAllViews();
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        headerViewContainer.addView(child, lp);
        // The next onMeasure picks up the new header height and resting place, unless a refresh or
        // drag is under way.
        headerHeight = -1;
    }

    public void setFooterView(View child) {
        if (child == null) {
            return;
        }
        footerViewContainer.removeAllViews();
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        footerViewContainer.addView(child, lp);
    }

    public boolean getIsBeginDragged() {
        return beingDragged;
    }

    public float getDistanceToTriggerSync() {
        return distanceToTriggerSync;
    }

    /**
     * Ends (false) or shows (true) the footer's loading state.
     */
    public void setLoadMore(boolean loadMore) {
        // Only a change of state acts; a repeated call with the same value does nothing.
        if (!loadMore && this.loadMore) {
            this.loadMore = false;
            pushDistance = 0;
            footerViewContainer.setVisibility(View.GONE);
            layoutChildren();
        } else if (loadMore && !this.loadMore) {
            this.loadMore = true;
            footerViewContainer.setVisibility(View.VISIBLE);
            // Uses the footer's last measured height, which is 0 if it has not been measured yet.
            pushDistance = footerViewContainer.getMeasuredHeight();
            layoutChildren();
        }
    }

    /**
     * The footer's content belongs to the caller, so here ending the load is all there is to do.
     */
    public void showNoMoreData() {
        setLoadMore(false);
    }

    public void setRefreshing(boolean refreshing) {
        if (refreshing && !this.refreshing) {
            // Shown from code: the header appears at full height and the listener is not called.
            this.refreshing = true;
            notifyListener = false;
            headerViewContainer.setVisibility(View.VISIBLE);
            // This sets current to original + headerHeight, the fully shown place: with a 120 px
            // header, -120 + 120 = 0. Math.max turns the unmeasured -1 into 0 so the header never
            // moves above its rest.
            setTargetOffsetTopAndBottom(originalOffsetTop + Math.max(headerHeight, 0) - currentTargetOffsetTop);
            if (scaleEnabled) {
                startHeaderAnimation(new SwipeResetAnimation(this));
            }
        } else {
            // Handles turning off and a repeated true; the overload ignores a value matching the
            // current state and stores notify false.
            setRefreshing(refreshing, false);
        }
    }

    private void setRefreshing(boolean refreshing, boolean notify) {
        if (this.refreshing != refreshing) {
            notifyListener = notify;
            this.refreshing = refreshing;
            from = currentTargetOffsetTop;
            if (refreshing) {
                startHeaderAnimation(new MoveToRefreshAnimation());
            } else {
                // Clearing the flag ends the spinner's run loop before the header goes back.
                defaultProgressView.setOnDraw(false);
                animateToStart();
            }
        }
    }

    private void animateToStart() {
        from = currentTargetOffsetTop;
        if (scaleEnabled) {
            // With scaling, startingScale records the header's present scale for the return
            // animation; without it, MoveToStartAnimation only slides the header up.
            startingScale = ViewCompat.getScaleX(headerViewContainer);
            startHeaderAnimation(new SwipeProgressAnimation(this));
        } else {
            startHeaderAnimation(new MoveToStartAnimation());
        }
    }

    private void startHeaderAnimation(Animation animation) {
        // A duration already set on the animation is kept.
        if (animation.getDuration() == 0) {
            animation.setDuration(ANIMATE_DURATION);
        }
        animation.setAnimationListener(refreshListener);
        // Clearing first replaces any running header animation, so the last request wins.
        headerViewContainer.clearAnimation();
        headerViewContainer.startAnimation(animation);
    }

    void setAnimationProgress(float progress) {
        ViewCompat.setScaleX(headerViewContainer, progress);
        // Both axes get the same factor; it is 0.5 when the pull is half the trigger distance.
        ViewCompat.setScaleY(headerViewContainer, progress);
    }

    void moveToStart(float interpolatedTime) {
        // From 0 back to -120 at time 0.25 gives 0 + (-120 × 0.25) = -30, and -120 at the end.
        int targetTop = from + (int) ((originalOffsetTop - from) * interpolatedTime);
        // After each layout the header's top equals currentTargetOffsetTop, so this difference
        // sets current to targetTop.
        setTargetOffsetTopAndBottom(targetTop - headerViewContainer.getTop());
    }

    private void setTargetOffsetTopAndBottom(int offset) {
        // The change is relative, so callers pass target minus current to reach an absolute place.
        currentTargetOffsetTop += offset;
        notifyOffsetChanged();
    }

    /**
     * Runs on every offset change, from drags and from each animation frame, so onPullDistance
     * gets a stream of distances that ends at 0 back at rest.
     */
    void notifyOffsetChanged() {
        layoutChildren();
        invalidate();
        if (pullRefreshListener != null) {
            pullRefreshListener.onPullDistance(currentTargetOffsetTop - originalOffsetTop);
        }
    }

    private void ensureTarget() {
        // Once found, the target is kept; views added later never replace it.
        if (target == null) {
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                if (child != headerViewContainer && child != footerViewContainer) {
                    target = child;
                    break;
                }
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        ensureTarget();
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        if (target != null) {
            // The target fills the padded area exactly, while the header and footer take the full
            // width and at most the full height.
            target.measure(MeasureSpec.makeMeasureSpec(width - getPaddingLeft() - getPaddingRight(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height - getPaddingTop() - getPaddingBottom(), MeasureSpec.EXACTLY));
        }
        int childWidth = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        int childHeight = MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST);
        headerViewContainer.measure(childWidth, childHeight);
        footerViewContainer.measure(childWidth, childHeight);
        int measuredHeader = headerViewContainer.getMeasuredHeight();
        // The resting place is just above the top edge; it is reset only while the header is idle.
        if (headerHeight != measuredHeader && !refreshing && !beingDragged) {
            headerHeight = measuredHeader;
            // A 120 px header rests at -120, with its bottom on the top edge.
            originalOffsetTop = currentTargetOffsetTop = -headerHeight;
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        layoutChildren();
    }

    private void layoutChildren() {
        ensureTarget();
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        if (target != null) {
            // The content follows the header down and the footer up.
            int top = getPaddingTop() + currentTargetOffsetTop - originalOffsetTop - pushDistance;
            // With padding 0, original -120, current -40 and no push, the target top is 80, right
            // under the header's bottom at -40 + 120.
            target.layout(getPaddingLeft(), top, getPaddingLeft() + target.getMeasuredWidth(),
                    top + target.getMeasuredHeight());
        }
        headerViewContainer.layout(0, currentTargetOffsetTop, width,
                currentTargetOffsetTop + headerViewContainer.getMeasuredHeight());
        // A 100 px push puts the footer's top 100 px above the bottom edge.
        footerViewContainer.layout(0, height - pushDistance, width,
                height - pushDistance + footerViewContainer.getMeasuredHeight());
    }

    private boolean canChildScrollUp() {
        // -1 asks whether the target can still scroll toward its top; if it can, a pull down
        // belongs to the target.
        return target != null && ViewCompat.canScrollVertically(target, -1);
    }

    private boolean canChildScrollDown() {
        return target != null && ViewCompat.canScrollVertically(target, 1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        ensureTarget();
        // No new gesture starts during a refresh, a load or a header animation.
        if (refreshing || loadMore || !animationFinished) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                initialMotionY = ev.getY();
                beingDragged = false;
                break;
            case MotionEvent.ACTION_MOVE:
                startDragIfNeeded(ev.getY() - initialMotionY);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                beingDragged = false;
                break;
        }
        // Once this returns true the rest of the gesture goes to onTouchEvent, and the target gets
        // ACTION_CANCEL.
        return beingDragged;
    }

    /**
     * A pull down needs the content at its top, a push up needs it at its bottom.
     */
    private boolean startDragIfNeeded(float dy) {
        // A pull down also needs the layout enabled, while a push up needs only canLoadMore, so
        // setEnabled(false) stops refreshes but not loading more.
        if (dy > touchSlop && isEnabled() && !canChildScrollUp()) {
            beingDragged = true;
            pullingDown = true;
        } else if (dy < -touchSlop && canLoadMore && !canChildScrollDown()) {
            beingDragged = true;
            pullingDown = false;
        }
        // This is also true when a drag had already started.
        return beingDragged;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (refreshing || loadMore || !animationFinished) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                initialMotionY = ev.getY();
                beingDragged = false;
                // Returning true keeps the gesture coming here when no child took the DOWN.
                return true;
            case MotionEvent.ACTION_MOVE: {
                if (!beingDragged && !startDragIfNeeded(ev.getY() - initialMotionY)) {
                    // Until the slop is passed, the move is only consumed.
                    return true;
                }
                // A finger 300 px below its start gives 150.
                int distance = (int) ((ev.getY() - initialMotionY) * DRAG_RATE);
                if (pullingDown && isEnabled()) {
                    // Moving back above the start pins the header at its rest instead of above it.
                    distance = Math.max(distance, 0);
                    headerViewContainer.setVisibility(View.VISIBLE);
                    if (scaleEnabled) {
                        // The scale grows with the pull and stays at 1 past the trigger distance.
                        setAnimationProgress(Math.min(1f, distance / distanceToTriggerSync));
                    }
                    setTargetOffsetTopAndBottom(originalOffsetTop + distance - currentTargetOffsetTop);
                    if (pullRefreshListener != null) {
                        // Called on every move, telling whether a release now would refresh.
                        pullRefreshListener.onPullEnable(distance > distanceToTriggerSync);
                    }
                } else if (!pullingDown && canLoadMore) {
                    // A downward move during a push clamps to 0. With a 100 px footer, a finger
                    // 200 px up gives distance -100, pushDistance 100 and onPushEnable(true).
                    pushDistance = Math.max(-distance, 0);
                    footerViewContainer.setVisibility(View.VISIBLE);
                    layoutChildren();
                    if (pushLoadMoreListener != null) {
                        pushLoadMoreListener.onPushDistance(pushDistance);
                        pushLoadMoreListener.onPushEnable(pushDistance >= footerViewContainer.getMeasuredHeight());
                    }
                }
                return true;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                if (!beingDragged) {
                    return false;
                }
                beingDragged = false;
                if (pullingDown) {
                    // The pull is measured from the offsets, the same value onPullDistance
                    // reports.
                    if (currentTargetOffsetTop - originalOffsetTop > distanceToTriggerSync) {
                        setRefreshing(true, true);
                    } else {
                        animateToStart();
                    }
                } else if (pushDistance >= footerViewContainer.getMeasuredHeight()) {
                    // The footer snaps to its full height and touches stay blocked until
                    // setLoadMore(false).
                    loadMore = true;
                    pushDistance = footerViewContainer.getMeasuredHeight();
                    layoutChildren();
                    if (pushLoadMoreListener != null) {
                        pushLoadMoreListener.onLoadMore();
                    }
                } else {
                    // A short push hides the footer and puts the target back.
                    pushDistance = 0;
                    footerViewContainer.setVisibility(View.GONE);
                    layoutChildren();
                }
                return false;
            }
        }
        return true;
    }

    /**
     * Moves the header from where it was released to its full height.
     */
    private class MoveToRefreshAnimation extends Animation {
        @Override
        public void applyTransformation(float interpolatedTime, Transformation t) {
            // For a measured header the end is 0, the fully shown place; released at 80, time 0.5
            // gives 40.
            int endTarget = originalOffsetTop + headerHeight;
            int targetTop = from + (int) ((endTarget - from) * interpolatedTime);
            setTargetOffsetTopAndBottom(targetTop - headerViewContainer.getTop());
        }
    }

    /**
     * Moves the header back above the top edge.
     */
    private class MoveToStartAnimation extends Animation {
        @Override
        public void applyTransformation(float interpolatedTime, Transformation t) {
            moveToStart(interpolatedTime);
        }
    }

    /**
     * The default header: a turning arc, redrawn from its own thread while onDraw is set.
     */
    static class DefaultProgressView extends View implements Runnable {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final RectF bounds = new RectF();
        private boolean onDraw;
        private int startAngle;

        DefaultProgressView(Context context) {
            super(context);
            paint.setStyle(Paint.Style.STROKE);
            // The stroke is 4 dp wide.
            paint.setStrokeWidth(4 * context.getResources().getDisplayMetrics().density);
            paint.setColor(Color.GRAY);
        }

        void setOnDraw(boolean onDraw) {
            this.onDraw = onDraw;
        }

        @Override
        protected void onDetachedFromWindow() {
            // Leaving the window ends the run loop.
            onDraw = false;
            super.onDetachedFromWindow();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            float inset = paint.getStrokeWidth();
            // The arc is inset by the full stroke width so the stroke stays inside the view.
            bounds.set(inset, inset, getWidth() - inset, getHeight() - inset);
            // The arc covers 270 of 360 degrees, and the quarter gap makes the turning visible.
            canvas.drawArc(bounds, startAngle, 270, false, paint);
        }

        @Override
        public void run() {
            while (onDraw) {
                // 10 degrees every 30 ms makes one turn in about 1.08 s.
                startAngle = (startAngle + 10) % 360;
                // postInvalidate may be called off the main thread; onDraw then runs on the UI
                // thread.
                postInvalidate();
                try {
                    Thread.sleep(30);
                } catch (InterruptedException e) {
                    // An interrupt ends the loop just as clearing onDraw does.
                    return;
                }
            }
        }
    }

    public interface OnPullRefreshListener {
        void onRefresh();

        /**
         * Receives currentTargetOffsetTop minus originalOffsetTop on every offset change: 0 at
         * rest and the header height when it is fully shown.
         */
        void onPullDistance(int distance);

        /**
         * Receives true while the pull is past the trigger distance.
         */
        void onPullEnable(boolean enable);
    }

    public interface OnPushLoadMoreListener {
        /**
         * Called once for each released push that reaches the footer's height.
         */
        void onLoadMore();

        /**
         * Receives the push in pixels, which is half the finger's upward travel.
         */
        void onPushDistance(int distance);

        /**
         * Receives true once the push reaches the footer's measured height.
         */
        void onPushEnable(boolean enable);
    }
}
