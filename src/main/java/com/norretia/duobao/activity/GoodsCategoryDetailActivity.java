/*
 * Lists the goods of one category page by page, using the id, title and whichView extras read
 * before the base activity is created. An id of "ten_zone" switches requests from
 * ApiRequests.getGoodsList to ApiRequests.getCategoryPage and changes the key passed to
 * PageNavigator.trackPage. Paging state lives in package-visible fields that onResume and
 * onLoadNextPage set before calling requestPage, and results go to a new DetailResponseCallback
 * built around this activity and loadingHelper. Pull-to-refresh and retry are handed to
 * DetailRefreshListener and DetailRetryCallback. The cart badge follows ShoppingListManager counts
 * between onResume and onStop.
 */
package com.norretia.duobao.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.norretia.duobao.R;
import com.norretia.duobao.adapter.GoodsCategoryDetailAdapter;
import com.norretia.duobao.api.ApiRequests;
import com.norretia.duobao.database.ShoppingListManager;
import com.norretia.duobao.model.GoodsCategoryDetailModel;
import com.norretia.duobao.data.PreferenceProvider;
import com.norretia.duobao.state.PageNavigator;
import com.norretia.duobao.util.AppHelper;
import com.norretia.duobao.util.EmptyViewController;
import com.norretia.duobao.util.UiHelper;
import com.norretia.duobao.widgets.pulltorefresh.PullToRefreshBase;
import com.norretia.duobao.widgets.pulltorefresh.PullToRefreshRecyclerView;
import com.norretia.duobao.widgets.pulltorefresh.recycle.HeaderAndFooterRecyclerViewAdapter;
import com.norretia.duobao.widgets.pulltorefresh.recycle.LoadMoreListener;
import com.norretia.duobao.widgets.pulltorefresh.recycle.LoadingFooter;
import com.analytics.agent.Analytics;

public class GoodsCategoryDetailActivity extends BaseActivity implements ShoppingListManager.ShoppingCountListener, LoadMoreListener {
    TextView titleView;
    PullToRefreshRecyclerView refreshView;
    private RecyclerView recyclerView;
    GoodsCategoryDetailAdapter adapter;

    boolean isRefresh;
    boolean isFirstPage;
    boolean isLoading;
    boolean isLastPage;
    int pageIndex;

    private String goodsId;
    private String title;
    private int whichView;
    private boolean hasTrackedEntry = false;
    private boolean isTenZone = false;
    private TextView countView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate so the extras are in place before any of the base class's
        // setup.
        readIntentArgs();
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initViews() {
        super.initLayout(1);
        titleView = UiHelper.findView(contentView, R.id.head_comm_central_title);
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }
        UiHelper.findView(contentView, R.id.fl_shopping_cart).setOnClickListener(this);
        countView = UiHelper.findView(contentGroup, R.id.tv_goods_list_count);
        refreshView = UiHelper.findView(contentView, R.id.prv_category_detail);
        refreshView.setOnRefreshListener(new DetailRefreshListener(this));
        refreshView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        recyclerView = refreshView.getRefreshableView();
        adapter = new GoodsCategoryDetailAdapter(this);
        HeaderAndFooterRecyclerViewAdapter headerAdapter = new HeaderAndFooterRecyclerViewAdapter(adapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(headerAdapter);
        refreshView.setOnListLoadNextPageListener(this);
        loadingHelper.setRetryCallback(new DetailRetryCallback(this));
        loadingHelper.setEmptyTextRes(R.string.no_content_common_tips);
        // The first badge value is the number of entries in the mall goods preferences; later
        // changes arrive through onCountChanged.
        AppHelper.setBadgeCount(countView, PreferenceProvider.getMallGoodsPrefs().prefs.getAll().size());
    }

    private void readIntentArgs() {
        Bundle args = getIntent().getExtras();
        if (args != null) {
            goodsId = args.getString("id");
            title = args.getString("title");
            whichView = args.getInt("whichView", 0);
            // TextUtils.equals is null-safe, so a missing id leaves isTenZone false and the
            // getGoodsList path is used.
            isTenZone=TextUtils.equals("ten_zone",goodsId);
        }
    }


    private void trackEntry() {
        // The flag limits the entry event to the first resume of this instance: whichView 1 and 6
        // pick their own events, and any other value, including the default 0, logs the generic
        // one.
        if (!hasTrackedEntry) {
            hasTrackedEntry = true;
            switch (whichView) {
                case 1:
                    Analytics.onEvent(context, "enterGoodsCategoryActivityFromMoreBtn");
                    break;
                case 6:
                    Analytics.onEvent(context, "enterGoodsCategoryFromTenZoneBtn");
                    break;
                default:
                    Analytics.onEvent(context, "enterGoodsCategoryActivity");
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // An empty adapter starts over from page 1 as a refresh with isLastPage cleared; a filled
        // one is only redrawn, so returning to the screen keeps the pages already loaded.
        if (adapter.isEmpty()) {
            isRefresh = true;
            isFirstPage = true;
            isLastPage = false;
            this.pageIndex = 1;
            this.requestPage();
        } else {
            adapter.notifyDataSetChanged();
        }
        trackEntry();
        // Registered on each resume and removed in onStop, so badge updates arrive only between
        // those two calls.
        ShoppingListManager.getInstance().addCountListener(this);
        trackPageState(true);
    }

    @Override
    protected void onStop() {
        super.onStop();
        ShoppingListManager.getInstance().removeCountListener(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.ac_goods_category_detail_layout;
    }

    @Override
    public void onLoadNextPage(View view) {
        // Once isLastPage is true no request is made; the toast and the TheEnd footer state tell
        // the user the list is complete.
        if (isLastPage) {
            UiHelper.showToastRes(getApplicationContext(), R.string.donot_have_more_content);
            refreshView.setFooterState(LoadingFooter.LoadingState.TheEnd);
        } else {
            isRefresh = false;
            // pageIndex is not changed here; requestPage sends whatever value it currently holds.
            this.requestPage();
        }
    }


    final void requestPage() {
        // While isLoading is true the call sends nothing; this class reads the flag but never sets
        // it.
        if (!isLoading) {
            if (isTenZone){
                // The page number goes out as a string, so pageIndex 3 is sent as "3".
                ApiRequests.getCategoryPage("" + pageIndex, createCallback());
            }else{
                ApiRequests.getGoodsList(goodsId, "" + pageIndex, createCallback());
            }
        }
    }

    private EmptyViewController.BaseModelJsonListener<GoodsCategoryDetailModel> createCallback() {
        return new DetailResponseCallback(this, loadingHelper);
    }

    private void trackPageState(boolean entered){
        if (isTenZone){
            // Called with true on every resume and with false on destroy, keyed "0" for the
            // ten-zone list and "1" otherwise.
            PageNavigator.trackPage(GoodsCategoryDetailActivity.class,"0",entered);
        }else{
            PageNavigator.trackPage(GoodsCategoryDetailActivity.class,"1",entered);
        }
    }

    @Override
    protected void onDestroy() {
        trackPageState(false);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // The base class sees every click first; only the cart frame opens MainActivity with the
        // goBuyListAction action and closes this screen.
        if (v.getId() == R.id.fl_shopping_cart) {
            Intent intent = new Intent();
            intent.setClass(context, MainActivity.class);
            intent.setAction("goBuyListAction");
            startActivity(intent);
            finish();
        }
    }

    @Override
    public void onCountChanged(int newCount) {
        AppHelper.setBadgeCount(countView,newCount);
    }
}
