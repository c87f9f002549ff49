/*
 * Turns a vertical drag on a subclass-made view into a refresh request. onInterceptTouchEvent
 * watches the gesture and claims it once it passes the touch slop in an allowed direction at an
 * edge the subclass reports as ready. onTouchEvent then measures the pull against a density-scaled
 * threshold and, on release, either calls startRefresh or resets. refreshingFrom is the shared
 * state: while it is set, both touch methods ignore input, and only onRefreshComplete clears it
 * and hides the spinners.
 */
package com.norretia.duobao.widgets.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

/**
 * A vertical layout holding the refreshable view between two spinners. Pulling the view past its
 * start (or end, when the mode allows it) and letting go starts a refresh: the spinner on that side
 * shows and the OnRefreshListener is called until onRefreshComplete.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    private Mode mode = Mode.PULL_FROM_START;
    private OnRefreshListener<T> onRefreshListener;
    private T refreshableView;
    private ProgressBar headerProgress;
    private ProgressBar footerProgress;
    /**
     * PULL_FROM_START or PULL_FROM_END while refreshing; null otherwise.
     */
    private Mode refreshingFrom;

    private int touchSlop;
    private float pullThreshold;
    private float initialMotionY;
    /**
     * Side of the gesture now claimed, set during a move and cleared on down, up or cancel; null
     * leaves the touches to the child.
     */
    private Mode draggingFrom;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // 64 dp in pixels; at density 2.0 the pull must pass 128 px before letting go refreshes.
        pullThreshold = 64 * getResources().getDisplayMetrics().density;

        headerProgress = new ProgressBar(context);
        headerProgress.setVisibility(View.GONE);
        LayoutParams progressParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        progressParams.gravity = Gravity.CENTER_HORIZONTAL;
        addView(headerProgress, progressParams);

        // Runs before the subclass's own constructor body and field initializers, so
        // implementations can't rely on subclass fields.
        refreshableView = createRefreshableView(context, attrs);
        // Height 0 with weight 1 gives the view whatever space the two spinners leave.
        addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1.0f));

        footerProgress = new ProgressBar(context);
        footerProgress.setVisibility(View.GONE);
        // Copies the header's params, centre gravity included.
        addView(footerProgress, new LayoutParams(progressParams));
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    protected abstract boolean isReadyForPullStart();

    protected abstract boolean isReadyForPullEnd();

    public final T getRefreshableView() {
        return refreshableView;
    }

    /**
     * Read by allows on each move, so a change affects the next pull, not a refresh already
     * running.
     */
    public final void setMode(Mode mode) {
        this.mode = mode;
    }

    public final void setOnRefreshListener(OnRefreshListener<T> listener) {
        onRefreshListener = listener;
    }

    public final boolean isRefreshingFromStart() {
        return refreshingFrom == Mode.PULL_FROM_START;
    }

    public final boolean isRefreshingFromEnd() {
        return refreshingFrom == Mode.PULL_FROM_END;
    }

    public final boolean isRefreshing() {
        return refreshingFrom != null;
    }

    /**
     * Also resets after a pull that fell short or was cancelled; when no refresh runs it only
     * hides both spinners.
     */
    public final void onRefreshComplete() {
        refreshingFrom = null;
        headerProgress.setVisibility(View.GONE);
        footerProgress.setVisibility(View.GONE);
    }

    /**
     * Starts a refresh from the start, as a pull down does.
     */
    public final void setRefreshing() {
        startRefresh(Mode.PULL_FROM_START);
    }

    /**
     * The state is set before the listener runs, so a listener that calls onRefreshComplete at
     * once leaves the view idle.
     */
    private void startRefresh(Mode from) {
        refreshingFrom = from;
        if (from == Mode.PULL_FROM_START) {
            headerProgress.setVisibility(View.VISIBLE);
        } else {
            footerProgress.setVisibility(View.VISIBLE);
        }
        if (onRefreshListener != null) {
            onRefreshListener.onRefresh(this);
        }
    }

    private boolean allows(Mode from) {
        // BOTH accepts either side; mode PULL_FROM_START turns down a PULL_FROM_END pull.
        return mode == from || mode == Mode.BOTH;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // No new pull can start while a refresh runs.
        if (isRefreshing()) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                initialMotionY = ev.getY();
                draggingFrom = null;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - initialMotionY;
                // Downward y is positive: with a slop of 8 px, moving from y=100 to y=110 gives dy
                // 10, which claims a start pull if the view is at its top.
                if (dy > touchSlop && allows(Mode.PULL_FROM_START) && isReadyForPullStart()) {
                    draggingFrom = Mode.PULL_FROM_START;
                } else if (dy < -touchSlop && allows(Mode.PULL_FROM_END) && isReadyForPullEnd()) {
                    draggingFrom = Mode.PULL_FROM_END;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                draggingFrom = null;
                break;
        }
        // Returning true makes this layout take the gesture: the child gets a cancel and later
        // events go to onTouchEvent.
        return draggingFrom != null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Touches that land on this layout without a claimed pull are not consumed.
        if (isRefreshing() || draggingFrom == null) {
            return false;
        }
        // Distance from the down point in either direction, so a pull that reverses past its start
        // still counts by its size.
        float pulled = Math.abs(ev.getY() - initialMotionY);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                // The spinner on the pulled side shows once letting go would refresh.
                View progress = draggingFrom == Mode.PULL_FROM_START ? headerProgress : footerProgress;
                progress.setVisibility(pulled > pullThreshold ? View.VISIBLE : View.GONE);
                return true;
            case MotionEvent.ACTION_UP:
                // Kept before clearing draggingFrom because startRefresh needs the side.
                Mode from = draggingFrom;
                draggingFrom = null;
                if (pulled > pullThreshold) {
                    startRefresh(from);
                } else {
                    onRefreshComplete();
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                draggingFrom = null;
                onRefreshComplete();
                return true;
        }
        // Other actions, such as a second pointer, are consumed and do nothing.
        return true;
    }

    public enum Mode {
        PULL_FROM_START, PULL_FROM_END, BOTH
    }

    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }
}
