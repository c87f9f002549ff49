/*
 * Loads pages of earlier periods for one goods into a pull-to-refresh list. loadPage sends the
 * request with the current pageIndex, and PreviousReviewListCallback, built with this activity,
 * loadingHelper and the refresh flag, takes the reply. This class only resets pageIndex and
 * isLastPage; any advance happens outside it. The first load, pull-down and retry from the empty
 * view all go through loadPage(true).
 */
package com.norretia.duobao.activity;

import com.norretia.duobao.R;
import com.norretia.duobao.adapter.PreviousReviewAdapter;
import com.norretia.duobao.api.ApiRequests;
import com.norretia.duobao.util.EmptyViewController;
import com.norretia.duobao.util.UiHelper;
import com.norretia.duobao.widgets.PulltoRefreshRecyclerView;

/**
 * Earlier periods of one goods (extra "id") with their winners, twenty per page. Pulling down
 * starts over at page 1; pushing up loads the next page until the last one.
 */
public class PreviousReviewActivity extends BaseActivity implements EmptyViewController.RetryCallback, PulltoRefreshRecyclerView.RefreshLoadMoreListener {

    PulltoRefreshRecyclerView listView;
    PreviousReviewAdapter listAdapter;

    /**
     * Page numbers start at 1 and return to 1 on every refresh.
     */
    int pageIndex = 1;
    boolean isLastPage;
    private String goodsId;

    @Override
    public int getLayoutId() {
        return R.layout.ac_previous_review_layout;
    }

    @Override
    public void initViews() {
        super.initLayout(1);
        goodsId = getIntent().getStringExtra("id");
        setHeaderTitleRes(R.string.previous_review_title);
        listView = UiHelper.findView(contentView, R.id.prrv_container);
        listView.setAdapter(listAdapter = new PreviousReviewAdapter(this));
        listView.setRefreshLoadMoreListener(this);
        loadingHelper.setRetryCallback(this);
        loadPage(true);
    }

    /**
     * refresh starts over at page 1 and replaces the list; otherwise the next page is appended.
     */
    final void loadPage(boolean refresh) {
        if (refresh) {
            pageIndex = 1;
            isLastPage = false;
        }
        ApiRequests.getGoodsPeriods(goodsId, pageIndex, new PreviousReviewListCallback(this, loadingHelper, refresh));
    }

    @Override
    public void onRefresh() {
        loadPage(true);
    }

    @Override
    public void onLoadMore() {
        // Once the last page is known, no request is sent: a toast shows and stopLoadMore ends the
        // load-more state.
        if (isLastPage) {
            UiHelper.showToastRes(getApplicationContext(), R.string.donot_have_more_content);
            listView.stopLoadMore();
        } else {
            loadPage(false);
        }
    }

    @Override
    public void onRetry() {
        // A retry always starts over from page 1 and replaces the list.
        loadPage(true);
    }
}
