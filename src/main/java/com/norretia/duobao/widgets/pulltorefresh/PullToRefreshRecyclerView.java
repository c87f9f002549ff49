/*
 * Gives the pull base a plain RecyclerView and reports its edges with canScrollVertically, so a
 * pull starts only at the top or bottom. Next-page loading runs alongside: a scroll listener calls
 * loadNextPage when a downward scroll reaches the bottom. The footer state acts as a lock, with
 * Normal letting a request through and Loading or TheEnd blocking it. The caller reports each
 * outcome through setFooterState, which also ends any pull refresh.
 */
package com.norretia.duobao.widgets.pulltorefresh;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import com.norretia.duobao.widgets.pulltorefresh.recycle.HeaderAndFooterRecyclerViewAdapter;
import com.norretia.duobao.widgets.pulltorefresh.recycle.LoadMoreListener;
import com.norretia.duobao.widgets.pulltorefresh.recycle.LoadingFooter;

/**
 * Pull-to-refresh RecyclerView. Scrolling to the bottom asks the LoadMoreListener for the next
 * page and shows a LoadingFooter, added as a footer of the HeaderAndFooterRecyclerViewAdapter.
 */
public class PullToRefreshRecyclerView extends PullToRefreshBase<RecyclerView> {

    private LoadMoreListener loadMoreListener;
    private LoadingFooter loadingFooter;

    public PullToRefreshRecyclerView(Context context) {
        this(context, null);
    }

    public PullToRefreshRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Attached here because the base constructor has only just created the view.
        getRefreshableView().addOnScrollListener(new LastItemScrollListener());
    }

    @Override
    protected RecyclerView createRefreshableView(Context context, AttributeSet attrs) {
        return new RecyclerView(context);
    }

    @Override
    protected boolean isReadyForPullStart() {
        // -1 asks about scrolling up; when the list can't, it is at its top.
        return !ViewCompat.canScrollVertically(getRefreshableView(), -1);
    }

    @Override
    protected boolean isReadyForPullEnd() {
        return !ViewCompat.canScrollVertically(getRefreshableView(), 1);
    }

    public void setOnListLoadNextPageListener(LoadMoreListener listener) {
        loadMoreListener = listener;
    }

    /**
     * Any state but Loading also ends a refresh in progress, since every page response sets it.
     */
    public void setFooterState(LoadingFooter.LoadingState state) {
        LoadingFooter footer = getLoadingFooter();
        if (footer != null) {
            footer.setState(state);
        }
        if (state != LoadingFooter.LoadingState.Loading) {
            onRefreshComplete();
        }
    }

    /**
     * Asks for the next page, as reaching the last item does. Nothing happens while a page is
     * loading or after the end was shown.
     */
    public void loadNextPage() {
        // A page load never starts while a pull refresh runs.
        if (loadMoreListener == null || isRefreshing()) {
            return;
        }
        LoadingFooter footer = getLoadingFooter();
        // Without the header and footer adapter there is no footer to lock on, so every call
        // reaches the listener.
        if (footer != null) {
            if (footer.getState() != LoadingFooter.LoadingState.Normal) {
                return;
            }
            // Set before the listener runs, so further scroll events at the bottom stop at the
            // check above until setFooterState moves the footer back to Normal.
            footer.setState(LoadingFooter.LoadingState.Loading);
        }
        loadMoreListener.onLoadNextPage(getRefreshableView());
    }

    /**
     * Created and added on first use, once the list has its header and footer adapter.
     */
    private LoadingFooter getLoadingFooter() {
        RecyclerView.Adapter adapter = getRefreshableView().getAdapter();
        if (!(adapter instanceof HeaderAndFooterRecyclerViewAdapter)) {
            return null;
        }
        if (loadingFooter == null) {
            loadingFooter = new LoadingFooter(getContext());
            ((HeaderAndFooterRecyclerViewAdapter) adapter).addFooterView(loadingFooter);
        }
        return loadingFooter;
    }

    class LastItemScrollListener extends RecyclerView.OnScrollListener {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            // dy > 0 is a downward scroll; together with no room left below, the last item is in
            // view.
            if (dy > 0 && !ViewCompat.canScrollVertically(recyclerView, 1)) {
                loadNextPage();
            }
        }
    }
}
