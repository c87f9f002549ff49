/*
 * Shows a paged list of share orders in one of three modes chosen by the "shareOrderType" extra.
 * The mode is read in onCreate, and initViews uses it to pick the title and the adapter.
 * requestPage sends the mode, goodsId and pageNumber to the API, and ShareOrderCallback takes the
 * reply. onRefresh, onRetry and the resume-time load all restart at page 1. Page entry and exit
 * are reported to PageNavigator in onResume and onDestroy.
 */
package com.norretia.duobao.activity;

import android.os.Bundle;

import com.norretia.duobao.R;
import com.norretia.duobao.adapter.BaseShareOrderAdapter;
import com.norretia.duobao.adapter.MyShareOrderAdapter;
import com.norretia.duobao.adapter.ShareOrderAdapter;
import com.norretia.duobao.api.ApiRequests;
import com.norretia.duobao.state.PageNavigator;
import com.norretia.duobao.util.EmptyViewController;
import com.norretia.duobao.util.UiHelper;
import com.norretia.duobao.widgets.PulltoRefreshRecyclerView;

/**
 * 晒单列表。shareOrderType 1 = 全部晒单，2 = 单个商品的晒单（extra "id"），3 = 我的晒单。
 * Pulling down reloads page 1; pushing up loads the next page until the last one.
 */
public class ShareOrderActivity extends BaseActivity implements PulltoRefreshRecyclerView.RefreshLoadMoreListener, EmptyViewController.RetryCallback {

    BaseShareOrderAdapter orderAdapter;
    PulltoRefreshRecyclerView refreshLayout;
    /**
     * Reset only by onRefresh in this class. While it is true, load-more sends no request.
     */
    boolean lastPage;
    /**
     * Page number sent with every request, starting at 1.
     */
    int pageNumber = 1;

    private int shareOrderType;
    private String goodsId;

    @Override
    public int getLayoutId() {
        return R.layout.ac_share_order_layout;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The type picks the adapter in initViews, so the extras are read before the base class
        // starts.
        readIntentArgs();
        super.onCreate(savedInstanceState);
    }

    private void readIntentArgs() {
        Bundle args = getIntent().getExtras();
        if (args != null) {
            // A missing type falls back to 1. Without any extras the field stays 0, which takes
            // the non-3 branch in initViews.
            shareOrderType = args.getInt("shareOrderType", 1);
            goodsId = args.getString("id");
        }
    }

    @Override
    public void initViews() {
        super.initLayout(1);
        refreshLayout = UiHelper.findView(contentView, R.id.prrv_share_order);
        // Only type 3 gets the my-share-orders adapter and title. Every other value shares
        // ShareOrderAdapter.
        if (shareOrderType == 3) {
            setHeaderTitleRes(R.string.label_tv_my_share_order);
            orderAdapter = new MyShareOrderAdapter(this);
        } else {
            setHeaderTitleRes(R.string.share_order_title);
            orderAdapter = new ShareOrderAdapter(this);
        }
        refreshLayout.setAdapter(orderAdapter);
        refreshLayout.setRefreshLoadMoreListener(this);
        loadingHelper.setRetryCallback(this);
        loadingHelper.setEmptyTextRes(R.string.share_order_empty);
    }

    @Override
    protected void onResume() {
        super.onResume();
        trackSharePage(true);
        // My share orders change status after publishing, so they are reloaded on every resume.
        // The other lists load only while empty.
        if (shareOrderType == 3 || orderAdapter.isEmpty()) {
            onRefresh();
        }
    }

    @Override
    protected void onDestroy() {
        trackSharePage(false);
        super.onDestroy();
    }

    /**
     * Only the key without a suffix and the key with suffix "3" have a page code.
     */
    private void trackSharePage(boolean entered) {
        PageNavigator.trackPage(ShareOrderActivity.class, shareOrderType == 3 ? "3" : null, entered);
    }

    final void requestPage(boolean loadMore) {
        // goodsId is null unless the extras carried "id". The loadMore flag is passed on to the
        // callback.
        ApiRequests.getGoodsBaskList(shareOrderType, goodsId, pageNumber, new ShareOrderCallback(this, loadingHelper, loadMore));
    }

    @Override
    public void onRefresh() {
        pageNumber = 1;
        lastPage = false;
        requestPage(false);
    }

    @Override
    public void onLoadMore() {
        // Past the last page, a toast and the closed footer replace the request.
        if (lastPage) {
            UiHelper.showToastRes(getApplicationContext(), R.string.donot_have_more_content);
            refreshLayout.setLoadMoreCompleted(false);
        } else {
            requestPage(true);
        }
    }

    @Override
    public void onRetry() {
        // A retry reloads from page 1, the same as a pull-down.
        onRefresh();
    }
}
