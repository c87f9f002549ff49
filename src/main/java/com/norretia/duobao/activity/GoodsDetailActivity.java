/*
 * Shows one goods item for a given id and period, its buy-record list, and a bottom bar for
 * buying, adding to the shopping list and collecting. loadGoodsDetail is the single reload path:
 * resume, pull-to-refresh, the adapter's countdown end and retry all call it, and it resets
 * paging, requests the goods index and, when a period is known, the first page of buy records.
 * Responses go to GoodsDetailCallback and BuyListPageCallback, which receive this activity and
 * loadingHelper. renderGoodsInfo sets the bottom bar from a model's status, and onClick reads
 * goodsInfo and the tag left on the buy button. The cart badge follows ShoppingListManager between
 * onResume and onStop, and onStop also cancels the adapter's countdown.
 */
package com.norretia.duobao.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.igexin.sdk.PushManager;
import com.norretia.duobao.R;
import com.norretia.duobao.adapter.GoodsDetailContainerAdapter;
import com.norretia.duobao.api.ApiRequests;
import com.norretia.duobao.database.ShoppingListManager;
import com.norretia.duobao.model.GoodsInfoDetailModel;
import com.norretia.duobao.model.PayModel;
import com.norretia.duobao.model.PushInfo;
import com.norretia.duobao.model.ShoppingListModel;
import com.norretia.duobao.data.PreferenceProvider;
import com.norretia.duobao.ui.PayPopup;
import com.norretia.duobao.util.AppHelper;
import com.norretia.duobao.util.EmptyViewController;
import com.norretia.duobao.util.StatsReporter;
import com.norretia.duobao.util.UiHelper;
import com.norretia.duobao.widgets.PulltoRefreshRecyclerView;
import com.analytics.agent.Analytics;

public class GoodsDetailActivity extends BaseActivity implements GoodsDetailContainerAdapter.AnnounceListener, ShoppingListManager.ShoppingCountListener, EmptyViewController.RetryCallback, PulltoRefreshRecyclerView.RefreshLoadMoreListener {
    private View goBuyListLayout;
    private TextView buyListCountView;
    PulltoRefreshRecyclerView refreshView;
    View bottomBar;
    private TextView buyNowButton;
    private TextView addBuyListButton;
    private TextView addCollectButton;
    private TextView goNewPeriodTip;
    GoodsDetailContainerAdapter adapter;
    private PayPopup payPopup;
    public TextView noBuyTip;

    /**
     * Period from the intent; when it is null or empty no buy-record request is made.
     */
    String period;
    /**
     * Buy-record page to request next; loadGoodsDetail resets it to 1 and onLoadMore sends its
     * current value.
     */
    int pageIndex = 1;
    /**
     * Once true, further load-more attempts only show a toast; loadGoodsDetail clears it on each
     * reload.
     */
    boolean noMoreData;
    private PushInfo pushInfo;
    private String goodsId;
    /**
     * Period handed to the next GoodsDetailActivity when the goods is no longer in status 1.
     */
    String currentPeriod;
    /**
     * Read by onClick and showBuyPopup; the buy-button branch of onClick does nothing while it is
     * null.
     */
    GoodsInfoDetailModel goodsInfo;

    private int whichView;
    private boolean hasTrackedEntry = false;

    @Override
    public int getLayoutId() {
        return R.layout.ac_goods_detail_layout;
    }

    @Override
    public void initViews() {
        super.initViews();
        Intent intent = getIntent();
        goodsId = intent.getStringExtra("id");
        period = intent.getStringExtra("period");
        whichView = intent.getIntExtra("whichView", 0);

        if (intent.getExtras() != null) {
            // A PushInfo under the "airpush" extra marks an entry from a push; its task and
            // message ids are reported to PushManager here, and again when a first-time buy is
            // started.
            pushInfo = (PushInfo) intent.getExtras().getSerializable("airpush");
            if (pushInfo != null) {
                PushManager.getInstance().sendFeedbackMessage(getApplicationContext(), pushInfo.getTaskId(), pushInfo.getMessageId(), 90011);
            }
        }
        payPopup = new PayPopup();
        UiHelper.findView(contentGroup, R.id.head_comm_back_image).setOnClickListener(this);
        goBuyListLayout = UiHelper.findView(contentGroup, R.id.fl_goods_detail_go_buy_list);
        goBuyListLayout.setOnClickListener(this);
        buyListCountView = UiHelper.findView(contentGroup, R.id.tv_goods_detail_buy_list_count);
        bottomBar = UiHelper.findView(contentGroup, R.id.in_goods_detail_bottom);
        refreshView = UiHelper.findView(contentGroup, R.id.prrv_container);
        noBuyTip = UiHelper.findView(contentGroup, R.id.tv_no_buy_tip);
        adapter = new GoodsDetailContainerAdapter(this);
        adapter.setAnnounceListener(this);
        adapter.setPullRefreshView(refreshView);
        refreshView.setAdapter(adapter);
        refreshView.setRefreshLoadMoreListener(this);
        loadingHelper.setRetryCallback(this);
    }

    /**
     * The requested color is ignored; the status bar is always set to R.color.black.
     */
    @Override
    protected void setStatusBarColor(int color) {
        super.setStatusBarColor(R.color.black);
    }

    private void trackEntry() {
        if (!hasTrackedEntry) {
            hasTrackedEntry = true;
            switch (whichView) {
                case 2:
                    Analytics.onEvent(this, "enterGoodsDetailActivityFromSelf");
                    break;
                default:
                    Analytics.onEvent(this, "enterGoodsDetailActivity");
                    break;
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Unlike the category screens, every resume reloads the goods and the first buy-record
        // page.
        loadGoodsDetail();
        trackEntry();
        ShoppingListManager.getInstance().addCountListener(this);
        AppHelper.setBadgeCount(buyListCountView, PreferenceProvider.getMallGoodsPrefs().prefs.getAll().size());
    }

    @Override
    protected void onStop() {
        // Cancels the adapter's countdown whenever the screen stops; the next resume reloads the
        // data anyway.
        if (adapter != null) {
            adapter.cancelCountDown();
        }
        ShoppingListManager.getInstance().removeCountListener(this);
        super.onStop();
    }

    /**
     * renderGoodsInfo dereferences these buttons, so this must have run before it is called.
     */
    final void bindBottomButtons() {
        buyNowButton = UiHelper.findView(contentGroup, R.id.tv_buy_right_now);
        addBuyListButton = UiHelper.findView(contentGroup, R.id.tv_add_buy_list);
        addCollectButton = UiHelper.findView(contentGroup, R.id.tv_add_collect);
        goNewPeriodTip = UiHelper.findView(contentGroup, R.id.tv_go_new_period_tip);
        setBottomClickListeners();
    }

    private void setBottomClickListeners() {
        buyNowButton.setOnClickListener(this);
        addBuyListButton.setOnClickListener(this);
        addCollectButton.setOnClickListener(this);
    }

    // 获取商品详情
    private void loadGoodsDetail() {
        // Clearing noMoreData first lets a refresh load buy records again after the list had
        // reached its end.
        noMoreData = false;
        pageIndex = 1;
        ApiRequests.getGoodsIndex(goodsId, period, new GoodsDetailCallback(this, loadingHelper));
        // Without a period only the goods index is fetched, and the buy-record list is not
        // requested.
        if (!TextUtils.isEmpty(period)) {
            loadBuyListPage(pageIndex, true);
        }
    }

    void loadBuyListPage(int pageNo, boolean isFirstPage) {
        // At the end of the list no request is sent; stopLoadMore ends the load-more state that
        // triggered the call.
        if (noMoreData) {
            UiHelper.showToastRes(getApplicationContext(), R.string.donot_have_more_content);
            refreshView.stopLoadMore();
        } else {
            // isFirstPage tells BuyListPageCallback whether this is the first page (true from
            // loadGoodsDetail) or a later one (false from onLoadMore).
            ApiRequests.getBuyRecords(goodsId, period, pageNo, new BuyListPageCallback(this, loadingHelper, isFirstPage));
        }
    }

    void renderGoodsInfo(GoodsInfoDetailModel goodsInfoModel) {
        // A null or non-numeric g_status makes parseInt throw, so the model must carry a number.
        // Status 1 shows the buy buttons, status 2 or more shows the go-to-newest or unable-to-buy
        // state, and 0 or a negative value leaves the bar as it was.
        int goodsStatus = Integer.parseInt(goodsInfoModel.g_status);
        if (goodsStatus == 1) {
            // Empty g_u_codes shows buy now and tags the button false; non-empty codes hide the
            // list and collect buttons, show the buy-again text and tag it true. onClick reads
            // this tag as the buyAgain flag.
            if (TextUtils.isEmpty(goodsInfoModel.g_u_codes)) {
                addBuyListButton.setVisibility(View.VISIBLE);
                addCollectButton.setVisibility(View.VISIBLE);
                goNewPeriodTip.setVisibility(View.GONE);
                buyNowButton.setText(getResources().getString(R.string.goods_detail_buy_right_now));
                buyNowButton.setTag(false);

                // Collected state comes from AppHelper.isCollected for this goods id.
                if (AppHelper.isCollected(goodsId)) {
                    addCollectButton.setText(getResources().getString(R.string.collected));
                    addCollectButton.setTextColor(getResources().getColor(R.color.text_ec5453));
                    addCollectButton.setSelected(true);
                } else {
                    addCollectButton.setText(getResources().getString(R.string.uncollect));
                    addCollectButton.setTextColor(getResources().getColor(R.color.text_86878c));
                    addCollectButton.setSelected(false);
                }
            } else {
                addBuyListButton.setVisibility(View.INVISIBLE);
                addCollectButton.setVisibility(View.INVISIBLE);
                goNewPeriodTip.setVisibility(View.VISIBLE);
                goNewPeriodTip.setText(getResources().getString(R.string.goods_detail_already_buy_tip));
                buyNowButton.setText(getResources().getString(R.string.goods_detail_buy_again));
                buyNowButton.setTag(true);
            }
        } else if (goodsStatus >= 2) {
            // A null or empty condition counts as not 99 and takes the go-to-newest branch; for
            // example status "2" with condition "99" instead disables the buy button and greys its
            // background.
            if (TextUtils.isEmpty(goodsInfoModel.getG_condition()) || !goodsInfoModel.getG_condition().equalsIgnoreCase("99")) {
                addBuyListButton.setVisibility(View.INVISIBLE);
                addCollectButton.setVisibility(View.INVISIBLE);
                goNewPeriodTip.setVisibility(View.VISIBLE);
                goNewPeriodTip.setText(getResources().getString(R.string.goods_detail_go_newest_tip));
                buyNowButton.setText(getResources().getString(R.string.goods_detail_go_right_now));
            } else {
                // 条件为 99 时不可购买
                addBuyListButton.setVisibility(View.INVISIBLE);
                addCollectButton.setVisibility(View.INVISIBLE);
                goNewPeriodTip.setVisibility(View.VISIBLE);
                buyNowButton.setEnabled(false);
                buyNowButton.setBackgroundColor(getResources().getColor(R.color.collection_div));
                buyNowButton.setText(getResources().getString(R.string.goods_detail_go_right_now));
                goNewPeriodTip.setText(getResources().getString(R.string.goods_detail_unable_buy));
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.head_comm_back_image:
                StatsReporter.getInstance().reportPageDetail("", "", "101", "", false);
                finish();
                break;
            case R.id.fl_goods_detail_go_buy_list: {
                Intent intent = new Intent();
                intent.setClass(context, MainActivity.class);
                intent.setAction("goBuyListAction");
                StatsReporter.getInstance().reportPageDetail("", "", "115", "", false);
                startActivity(intent);
                finish();
                break;
            }
            case R.id.tv_buy_right_now:

                // Taps before goodsInfo is set are ignored.
                if (goodsInfo != null) {
                    if (Integer.parseInt(goodsInfo.g_status) == 1) {
                        // Unboxes the Boolean tag set in renderGoodsInfo's status-1 branch; a
                        // button never tagged there would throw here.
                        boolean buyAgain = (boolean) (v.getTag());
                        showBuyPopup(buyAgain);
                        // The push action is reported only for a first-time buy started from a
                        // push entry.
                        if (!buyAgain && pushInfo != null) {
                            PushManager.getInstance().sendFeedbackMessage(getApplicationContext(), pushInfo.getTaskId(), pushInfo.getMessageId(), 90012);
                        }
                        if (buyNowButton.getText().equals(getResources().getString(R.string.goods_detail_buy_again))) {
                            StatsReporter.getInstance().reportPageDetail("10005", "1016", "113", goodsInfo.getG_id(), false);
                        } else {
                            StatsReporter.getInstance().reportPageDetail("10005", "1015", "107", goodsInfo.getG_id(), false);
                        }
                    } else {
                        // For any status other than 1 the button opens a new detail screen for
                        // currentPeriod; whichView 2 makes that screen log its from-self entry
                        // event.
                        Bundle bundle = new Bundle();
                        bundle.putString("id", goodsInfo.getG_id());
                        bundle.putString("period", currentPeriod);
                        bundle.putInt("whichView", 2);
                        StatsReporter.getInstance().reportPageDetail("10005", "1016", "114", goodsInfo.getG_id(), false);
                        UiHelper.startActivity(this, GoodsDetailActivity.class, bundle);
                    }
                }

                break;
            case R.id.tv_add_collect:
                Analytics.onEvent(context, "goodsDetailAddCollectBtnClick");
                toggleCollect(v);
                break;
            case R.id.tv_add_buy_list:
                Analytics.onEvent(context, "goodsDetailAddBuyListBtnClick");
                addToBuyList(v.isSelected());
                break;
            default:
                break;
        }
    }

    private void addToBuyList(boolean selected) {
        StatsReporter.getInstance().reportPageDetail("", "", "108", goodsId, false);
        // Adds the current goodsInfo model to the shopping list.
        AppHelper.addToShoppingList(goodsInfo);
    }

    private void toggleCollect(View view) {
        // Without a login the user is sent to UserLoginActivity and this screen stays open; with
        // one, the collection request passes the tapped view to CollectCallback.
        if (!AppHelper.isUserLoggedIn()) {
            UiHelper.showToastRes(this, R.string.toast_no_login);
            UiHelper.startActivityOptionallyFinish(this, UserLoginActivity.class, false);
        } else {
            ApiRequests.requestGoodsCollection(goodsInfo.getG_id(), new CollectCallback(this, view));
        }
    }

    // 统计点击并弹出购买窗口
    private void showBuyPopup(boolean buyAgain) {
        // An empty buy limit becomes 0 and no popup is shown; a limit of "5" gives overplus 5 and
        // the popup opens. Empty total and copies default to 0 and 1.
        int overplus = Integer.parseInt(TextUtils.isEmpty(goodsInfo.getG_buy_limit()) ? "0" : goodsInfo.getG_buy_limit());
        if (overplus != 0) {
            if (buyAgain) {
                Analytics.onEvent(context, "buyAgainBtnClick");
            } else {
                Analytics.onEvent(context, "buyRightNowBtnClick");
            }
            PayModel payModel = new PayModel();
            payModel.setGoodsBaseModel(goodsInfo);
            payModel.setCommodityName(goodsInfo.getG_name());
            payModel.setOverplus(overplus);
            payModel.setTotalNum(Integer.parseInt(TextUtils.isEmpty(goodsInfo.getG_buy_total()) ? "0" : goodsInfo.getG_buy_total()));
            payModel.setGid(goodsInfo.getG_id());
            payModel.setDataCode(goodsInfo.getPeriod());
            payModel.setValue(Integer.parseInt(TextUtils.isEmpty(goodsInfo.getG_buy_copies()) ? "1" : goodsInfo.getG_buy_copies()));
            ShoppingListModel shoppingListModel = new ShoppingListModel();
            shoppingListModel.setGoods(goodsInfo);
            // The popup is anchored to the buy button and receives the buy-again flag along with
            // the goods.
            payPopup.show(context, buyNowButton, shoppingListModel, buyAgain);
        }
    }

    @Override
    public void onRefresh() {
        loadGoodsDetail();
    }

    @Override
    public void onLoadMore() {
        // Sends the current pageIndex, which this class only ever resets to 1.
        loadBuyListPage(pageIndex, false);
    }

    @Override
    public void onCountDownFinish() {
        loadGoodsDetail();
    }

    @Override
    public void onRetry() {
        loadGoodsDetail();
    }

    @Override
    public void onCountChanged(int newCount) {
        AppHelper.setBadgeCount(buyListCountView, newCount);
    }
}
