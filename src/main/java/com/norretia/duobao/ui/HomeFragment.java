/*
 * Home screen: a two-column goods grid under a header that holds the banner and an entrance row,
 * with sort tabs for hot, latest and two price orders, plus pull-to-refresh. Goods loads from
 * loadData, the tabs, pull-to-refresh and retry all go through loadGoods, which picks the request
 * by currentTab and also reloads the banner when needsReload is set. The listener classes read and
 * write the package-private fields directly: needsReload and pendingRefresh decide who shows the
 * loading overlay, and HomeGoodsListener clears needsReload once a goods load ends.
 */
package com.norretia.duobao.ui;

import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.analytics.agent.Analytics;
import com.norretia.duobao.R;
import com.norretia.duobao.adapter.HomeGridAdapter;
import com.norretia.duobao.adapter.SecondEntranceAdapter;
import com.norretia.duobao.api.ApiRequests;
import com.norretia.duobao.model.HomeCommonGoods;
import com.norretia.duobao.util.EmptyViewController;
import com.norretia.duobao.util.StatsReporter;
import com.norretia.duobao.util.UiHelper;
import com.norretia.duobao.widgets.BannerView;
import com.norretia.duobao.widgets.pulltorefresh.PullToRefreshBase;
import com.norretia.duobao.widgets.pulltorefresh.PullToRefreshRecyclerView;
import com.norretia.duobao.widgets.pulltorefresh.recycle.CustomGridLayoutManager;
import com.norretia.duobao.widgets.pulltorefresh.recycle.HeaderAndFooterRecyclerViewAdapter;
import com.norretia.duobao.widgets.pulltorefresh.recycle.RecyclerViewUtils;

public class HomeFragment extends BaseFragment {

    private FrameLayout fakeSubtitle;

    private RelativeLayout titleBar;

    private TextView homeTitleText;

    PullToRefreshRecyclerView refreshView;

    /**
     * Set only by a pull-to-refresh. HomeBannerListener clears it in onStart instead of showing
     * the loading overlay.
     */
    boolean pendingRefresh;

    private RecyclerView recyclerView;

    HomeGridAdapter gridAdapter;

    HeaderAndFooterRecyclerViewAdapter wrapperAdapter;

    CustomGridLayoutManager layoutManager;

    /**
     * True while a load should also refresh the banner and keep the grid instead of clearing it.
     * Set by initViews, loadData and pull-to-refresh; cleared by HomeGoodsListener when goods
     * arrive or fail. It also picks which listener shows the loading overlay.
     */
    boolean needsReload;

    /**
     * Selected sort tab: 0 hot, 1 latest, 2 and 3 the two price orders. It starts at -1 so the
     * first selectTab call has no previous tab to reset.
     */
    private int currentTab = -1;

    private TextView hotTab;

    private TextView newTab;

    private TextView goodsValueText;

    private ImageView goodsValueIcon;

    private View headNewDivider;

    private View hotDivider;

    private View goodsValueDivider;

    /**
     * Header container, left invisible until HomeGoodsListener receives goods.
     */
    LinearLayout headerLayout;

    BannerView bannerView;

    private boolean forceReload;

    private RecyclerView entranceRecycler;

    /**
     * HomeBannerListener replaces its span count with the number of toolbar entries.
     */
    GridLayoutManager entranceLayoutManager;

    SecondEntranceAdapter entranceAdapter;

    @Override
    public void initViews(View parent) {
        fakeSubtitle = UiHelper.findView(parent, R.id.fl_home_fake_subtitle);
        titleBar = UiHelper.findView(parent, R.id.rl_home_head);
        titleBar.setBackgroundColor(ContextCompat.getColor(activity, R.color.text_ec5453));
        homeTitleText = UiHelper.findView(titleBar, R.id.tv_home_title);
        refreshView = UiHelper.findView(parent, R.id.home_recycleview);
        // Pull only from the top; the grid has no load-more at its end.
        refreshView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        refreshView.setOnRefreshListener(new HomeRefreshListener(this));
        recyclerView = refreshView.getRefreshableView();

        gridAdapter = new HomeGridAdapter(getContext(), this);
        // The goods adapter is wrapped so a header can sit ahead of the goods. HomeSpanSizeLookup
        // asks this wrapper which positions are header or footer.
        wrapperAdapter = new HeaderAndFooterRecyclerViewAdapter(gridAdapter);
        recyclerView.setAdapter(wrapperAdapter);

        layoutManager = new CustomGridLayoutManager(getContext(),
                SPAN_COUNT);
        // The header, the footer and position 1 span both columns; every other item takes one,
        // giving two goods per row.
        layoutManager.setSpanSizeLookup(new HomeSpanSizeLookup(this));
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);

        RecyclerViewUtils.setHeaderView(recyclerView, createHeader());
        recyclerView.addOnScrollListener(new ScrollListener());
        // The retry action on the state helper's error view reruns loadGoods for the current tab.
        stateHelper.setRetryCallback(new HomeLoadCallback(this));

        hotTab = UiHelper.findView(parent, R.id.tv_home_head_hot);
        hotDivider = UiHelper.findView(parent, R.id.home_head_hot_divider);
        newTab = UiHelper.findView(parent, R.id.tv_home_head_new);
        headNewDivider = UiHelper.findView(parent, R.id.home_head_new_divider);
        goodsValueText = UiHelper.findView(parent, R.id.tv_home_head_goods_value);
        goodsValueDivider = UiHelper.findView(parent, R.id.home_head_goods_value_divider);
        goodsValueIcon = UiHelper.findView(parent, R.id.iv_home_head_goods_value);

        // The three tab containers get this fragment as click listener here, not through
        // getClickIds.
        UiHelper.findView(parent, R.id.rl_home_head_hot).setOnClickListener(this);
        UiHelper.findView(parent, R.id.rl_home_head_new).setOnClickListener(this);
        UiHelper.findView(parent, R.id.rl_home_head_value).setOnClickListener(this);

        // needsReload is set before loadBanner so HomeBannerListener shows the loading overlay.
        // Goods come later from loadData, which finds the grid empty.
        selectTab(0);
        needsReload = true;
        loadBanner();
    }

    private static final int SPAN_COUNT = 2;

    /**
     * Builds the list header: the banner on top, then the inflated header layout with the entrance
     * grid. The entrance grid starts at three columns until HomeBannerListener sets the real
     * count.
     */
    private View createHeader() {
        bannerView = new BannerView(
                getActivity(),
                R.layout.banner_layout,
                R.layout.banner_item_layout,
                R.layout.banner_indicator_nav_item_layout,
                R.id.banner_layout_flip_layout,
                R.id.banner_layout_circle_nav_layout,
                "");
        bannerView.initView();
        bannerView.setDefaultImageResId(R.drawable.default_home_banner);

        headerLayout = new LinearLayout(getContext());
        headerLayout.setOrientation(LinearLayout.VERTICAL);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        // Inflated against contentContainer without attaching, so it can be added to headerLayout
        // below.
        View headPiece = LayoutInflater.from(getContext()).inflate(R.layout.home_header_layout, contentContainer, false);

        headerLayout.addView(bannerView.getBannerLayout(), params);
        headerLayout.addView(headPiece, params);

        entranceRecycler = UiHelper.findView(headPiece, R.id.rv_second_entrance);
        entranceAdapter = new SecondEntranceAdapter(getContext());
        entranceRecycler.setAdapter(entranceAdapter);
        entranceLayoutManager = new NonScrollGridLayoutManager(this, getContext(), 3);
        entranceLayoutManager.setSpanSizeLookup(new SingleSpanSizeLookup(this));
        entranceRecycler.setLayoutManager(entranceLayoutManager);

        headerLayout.setVisibility(View.INVISIBLE);
        return headerLayout;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fg_home_layout;
    }

    @Override
    public int[] getClickIds() {
        return null;
    }

    /**
     * Set after any activity result, so the next visible loadData fetches goods again even when
     * the grid is not empty.
     */
    private boolean resultReturned;

    @Override
    public void loadData() {
        // Lazy load: runs only once the view exists and the fragment is visible. Example: with 10
        // goods shown and no activity result, nothing is fetched, but the analytics event is still
        // sent.
        if (viewCreated && visibleToUser) {
            if (gridAdapter.isGoodsEmpty() || resultReturned) {
                needsReload = true;
                forceReload = true;
                resultReturned = false;
                loadGoods();
            }
            Analytics.onEvent(getContext(), "duoBaoTabClick");
        }
    }

    @Override
    public void onHidden() {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        resultReturned = true;
    }

    /**
     * A tab switch (needsReload false) clears the goods, keeping the header, and fetches goods
     * only. A full reload keeps the grid and fetches both banner and goods.
     */
    final void loadGoods() {
        if (!needsReload) {
            gridAdapter.clearGoodsKeepHeader();
        } else {
            loadBanner();
        }
        if (currentTab == 0) {
            ApiRequests.getHomeHot(createGoodsCallback());
        } else if (currentTab == 1) {
            ApiRequests.getHomeLatest(createGoodsCallback());
        } else {
            // Any tab other than 0 or 1 is a price order: tab 3 sends "h2l" and tab 2 sends "l2h".
            ApiRequests.getHomeByPrice((currentTab == 3) ? "h2l" : "l2h", createGoodsCallback());
        }
    }

    private void loadBanner() {
        ApiRequests.getHomeNew(new HomeBannerListener(this));
    }

    /**
     * Each load gets a new listener bound to this fragment and its state helper.
     */
    private EmptyViewController.BaseModelJsonListener<HomeCommonGoods> createGoodsCallback() {
        return new HomeGoodsListener(this, stateHelper);
    }

    /**
     * Shows the fixed fakeSubtitle over the list when the row at position 1 reaches or passes the
     * top, and hides it while that row sits lower.
     */
    class ScrollListener extends RecyclerView.OnScrollListener {

        int firstVisiblePosition;

        private View firstItemView;

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);

            firstVisiblePosition = layoutManager.findFirstVisibleItemPosition();

            // Position 1 is the first position after the header view.
            firstItemView = layoutManager.findViewByPosition(1);
            // show the fake subtitle once the real one reaches the top
            if (firstItemView != null && firstItemView.getY() > 0) {
                fakeSubtitle.setVisibility(View.INVISIBLE);
            } else if (firstItemView != null && firstItemView.getY() <= 0) {
                fakeSubtitle.setVisibility(View.VISIBLE);
            }

            // Once position 1 scrolls off, findViewByPosition can return null, so the first
            // visible position decides instead. Example: first visible 3 shows the subtitle; first
            // visible 0 hides it.
            if (firstVisiblePosition > 1 && fakeSubtitle.getVisibility() == View.INVISIBLE) {
                fakeSubtitle.setVisibility(View.VISIBLE);
            } else if (firstVisiblePosition < 1 && fakeSubtitle.getVisibility() == View.VISIBLE) {
                fakeSubtitle.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Highlights the new tab first, then resets the old one. Moving between 2 and 3 keeps the
     * shared price tab highlighted and only swaps its icon; that tab is reset only when the new
     * tab is 0 or 1. Calling with the current tab does nothing.
     */
    private void selectTab(int tab) {
        if (tab != currentTab) {
            switch (tab) {
                case 0:
                    hotTab.setTextColor(ContextCompat.getColor(activity, R.color.text_ec5453));
                    hotDivider.setVisibility(View.VISIBLE);
                    break;
                case 1:
                    newTab.setTextColor(ContextCompat.getColor(activity, R.color.text_ec5453));
                    headNewDivider.setVisibility(View.VISIBLE);
                    break;
                case 2:
                    goodsValueText.setTextColor(ContextCompat.getColor(activity, R.color.text_ec5453));
                    goodsValueDivider.setVisibility(View.VISIBLE);
                    goodsValueIcon.setImageDrawable(ContextCompat.getDrawable(activity, R.mipmap.home_goods_value_high));
                    break;
                case 3:
                    goodsValueText.setTextColor(ContextCompat.getColor(activity, R.color.text_ec5453));
                    goodsValueDivider.setVisibility(View.VISIBLE);
                    goodsValueIcon.setImageDrawable(ContextCompat.getDrawable(activity, R.mipmap.home_goods_value_low));
                    break;
            }
            switch (currentTab) {
                case 0:
                    hotTab.setTextColor(ContextCompat.getColor(activity, R.color.text_333333));
                    hotDivider.setVisibility(View.GONE);
                    break;
                case 1:
                    newTab.setTextColor(ContextCompat.getColor(activity, R.color.text_333333));
                    headNewDivider.setVisibility(View.GONE);
                    break;
                case 2:
                case 3:
                    if (tab == 0 || tab == 1) {
                        goodsValueText.setTextColor(ContextCompat.getColor(activity, R.color.text_333333));
                        goodsValueDivider.setVisibility(View.GONE);
                        goodsValueIcon.setImageDrawable(ContextCompat.getDrawable(activity, R.mipmap.home_goods_value_default));
                    }
                    break;
            }
            currentTab = tab;
        }
    }

    @Override
    public void onClick(View view) {
        // Each tab click updates the header and tells the adapter the tab and sort code. It then
        // calls loadGoods, which, with needsReload false after a finished load, clears the grid
        // and fetches goods for the new tab.
        switch (view.getId()) {
            case R.id.rl_home_head_hot:
                Analytics.onEvent(activity, "homeHotTabClick");
                selectTab(0);
                gridAdapter.selectTab(0);
                StatsReporter.getInstance().reportPageDetail("", "", "111", "", false);
                gridAdapter.setSortType("111");
                loadGoods();
                break;
            case R.id.rl_home_head_new:
                Analytics.onEvent(activity, "homeNewestTabClick");
                selectTab(1);
                gridAdapter.selectTab(1);
                StatsReporter.getInstance().reportPageDetail("", "", "112", "", false);
                gridAdapter.setSortType("112");
                loadGoods();
                break;
            case R.id.rl_home_head_value:
                Analytics.onEvent(activity, "homeGoodsPriceTabClick");
                // The price tab toggles between 3 and 2. From tab 0 or 1, the first click selects
                // 3, which sends "h2l".
                if (currentTab == 3) {
                    selectTab(2);
                    gridAdapter.selectTab(2);
                } else {
                    selectTab(3);
                    gridAdapter.selectTab(3);
                }
                StatsReporter.getInstance().reportPageDetail("", "", "113", "", false);
                gridAdapter.setSortType("113");
                loadGoods();
                break;
        }
    }

}
