/*
 * Hosts a RecyclerView inside the SuperSwipeRefreshLayout this class extends, and wires
 * pull-to-refresh and push-to-load-more to a caller-supplied RefreshLoadMoreListener. The
 * constructor builds the list from XML attributes, registers listeners that receive this view, and
 * then inflates the header and footer views that the state methods later update. Callers start
 * work through refresh() or loadMore(), which only forward to the listener. They must end it with
 * stopRefresh(), stopLoadMore() or setLoadMoreCompleted(), which clear the busy flags, hide the
 * indicator and stop the animations.
 */
package com.norretia.duobao.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.AnimationDrawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.norretia.duobao.R;
import com.norretia.duobao.util.UiHelper;

public class PulltoRefreshRecyclerView extends SuperSwipeRefreshLayout {

    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;

    /**
     * Kept in step with the inherited canLoadMore flag by setPullLoadMoreEnable; loadMore()
     * consults only this copy.
     */
    boolean pullLoadMoreEnable = true;

    /**
     * Busy flags that the shown code only clears, in the stop and completion methods.
     */
    boolean refreshing = false;
    boolean loadingMore = false;

    ImageView headerImage;
    ImageView footerImage;
    TextView footerTipText;

    AnimationDrawable headerAnimation;

    private Animation loadMoreAnimation;
    private LinearInterpolator interpolator;
    private RefreshLoadMoreListener refreshLoadMoreListener;

    public PulltoRefreshRecyclerView(Context context) {
        this(context, null);
    }

    /**
     * Order matters: initAttributes creates recyclerView and layoutManager, which the orientation
     * and adapter methods rely on.
     */
    public PulltoRefreshRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
        initListeners();
        initHeaderView();
        initFooterView();
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PulltoRefreshRecyclerView);

        // Layout type 1 selects a grid with span columns (default 2); any other value, including
        // the default 0, gives a linear list. Orientation defaults to 1, which is
        // LinearLayoutManager.VERTICAL.
        int recyclerViewLayoutType = a.getInt(R.styleable.PulltoRefreshRecyclerView_ptr_layoutType, 0);
        int orientation = a.getInt(R.styleable.PulltoRefreshRecyclerView_ptr_orientation, 1);
        int span = a.getInt(R.styleable.PulltoRefreshRecyclerView_ptr_spanCount, 2);

        a.recycle();

        recyclerView = new RecyclerView(context);

        if (recyclerViewLayoutType == 1) {
            layoutManager = new GridLayoutManager(context, span);
        } else {
            layoutManager = new LinearLayoutManager(context);
        }
        // Declares that adapter changes do not alter the RecyclerView's own size, letting it skip
        // a full relayout on item updates.
        recyclerView.setHasFixedSize(true);
        layoutManager.setOrientation(orientation);
        recyclerView.setLayoutManager(layoutManager);
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        addView(recyclerView, lp);
    }

    public void setRecyclerViewBackground(int resId) {
        if (recyclerView != null) {
            recyclerView.setBackgroundResource(resId);
        }
    }

    private void initListeners() {

        this.setOnPullRefreshListener(new RecyclerRefreshListener(this));

        this.setOnPushLoadMoreListener(new RecyclerLoadMoreListener(this));
    }

    private void initHeaderView() {
        // Fully transparent (alpha 0), so only the inflated header content shows.
        this.setHeaderViewBackgroundColor(0x00000000);
        // Inflated against this parent without attaching, so layout params resolve here while
        // setHeaderView decides placement.
        View headerView = LayoutInflater.from(context).inflate(R.layout.pullrefresh_head, this, false);
        setHeaderView(headerView);
        headerImage = UiHelper.findView(headerView, R.id.iv_pullrefresh_head);
    }

    private void initFooterView() {
        interpolator = new LinearInterpolator();
        loadMoreAnimation = AnimationUtils.loadAnimation(context, R.anim.load_more_progress_anim);
        // The linear interpolator keeps the footer animation at a constant speed instead of easing
        // in and out.
        loadMoreAnimation.setInterpolator(interpolator);

        View footerView = LayoutInflater.from(context).inflate(R.layout.load_more_layout, this, false);
        footerImage = UiHelper.findView(footerView, R.id.infoOperating);
        footerTipText = UiHelper.findView(footerView, R.id.tv_load_more_tip);
        setFooterView(footerView);

    }


    public boolean isBeginDragged() {
        return getIsBeginDragged();
    }

    /**
     * Any value other than HORIZONTAL, including invalid ones, falls back to vertical.
     */
    public void setOrientation(int orientation) {
        if (orientation == LinearLayoutManager.HORIZONTAL) {
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        } else {
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        }
    }

    public int getOrientation() {
        return layoutManager.getOrientation();
    }

    public void setPullLoadMoreEnable(boolean enable) {
        pullLoadMoreEnable = enable;
        canLoadMore = enable;
    }

    public boolean getPullLoadMoreEnable() {
        return pullLoadMoreEnable;
    }

    /**
     * Refresh enablement is the view's own enabled state, so disabling refresh disables this whole
     * layout.
     */
    public void setPullRefreshEnable(boolean enable) {
        this.setEnabled(enable);
    }

    public boolean getPullRefreshEnable() {
        return this.isEnabled();
    }


    /**
     * Does nothing without a listener, or when load-more was turned off through
     * setPullLoadMoreEnable.
     */
    public void loadMore() {
        if (refreshLoadMoreListener != null && pullLoadMoreEnable) {
            refreshLoadMoreListener.onLoadMore();
        }
    }

    public void stopLoadMore() {
        loadingMore = false;
        setLoadMore(false);
        stopLoadMoreAnimation();
    }

    /**
     * With hasMore true the footer is just dismissed, as in stopLoadMore; with false
     * showNoMoreData() is called instead. In both cases the footer animation stops.
     */
    public void setLoadMoreCompleted(boolean hasMore) {
        loadingMore = false;
        if (hasMore) {
            setLoadMore(false);
        } else {
            showNoMoreData();
        }
        stopLoadMoreAnimation();
    }

    /**
     * Stops the header animation only when one is set, then puts back a fixed header drawable
     * ready for the next pull.
     */
    public void stopRefresh() {
        refreshing = false;
        setRefreshing(false);
        if (headerAnimation != null) {
            headerAnimation.stop();
        }
        headerImage.setImageResource(R.drawable.preloader_2_00000);
    }

    public void setRefreshLoadMoreListener(RefreshLoadMoreListener refreshLoadMoreListener) {
        this.refreshLoadMoreListener = refreshLoadMoreListener;
    }

    public void refresh() {
        if (refreshLoadMoreListener != null) {
            refreshLoadMoreListener.onRefresh();
        }
    }


    /**
     * A null adapter is ignored, leaving any current adapter in place.
     */
    public void setAdapter(RecyclerView.Adapter adapter) {
        if (adapter != null) {
            recyclerView.setAdapter(adapter);
        }
    }

    /**
     * Starts the footer spin and switches the tip text to the loading string; each part is skipped
     * if its view or animation is missing.
     */
    final void startLoadMoreAnimation() {
        if (loadMoreAnimation != null && footerImage != null) {
            footerImage.startAnimation(loadMoreAnimation);
        }
        if (footerTipText != null) {
            footerTipText.setText(R.string.listView_loading);
        }
    }

    private void stopLoadMoreAnimation() {
        if (loadMoreAnimation != null) {
            footerImage.clearAnimation();
        }
    }


    public interface RefreshLoadMoreListener {
        void onRefresh();

        void onLoadMore();
    }

}
