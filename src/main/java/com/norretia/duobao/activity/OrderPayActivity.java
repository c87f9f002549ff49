/*
 * Lets the user pay for either one item passed in the launching intent or the whole shopping list,
 * splitting the cost between the account balance (in duobao coins) and an online pay channel.
 * initViews builds goodsList, parses the balance and totals the copies, then refreshBalanceState
 * decides whether balance is preselected and whether the channel section shows, and it also
 * requests the channel list. The visibility of payWayLayout is the mode switch that payRightNow
 * reads: hidden means a balance-only purchase through multiBuy, and visible means creating a
 * payment for the amount not covered by balance through the selected channel. onActivityResult
 * then hands a returned payment result to PayHelper, chosen by the selected channel.
 */
package com.norretia.duobao.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.analytics.agent.Analytics;
import com.norretia.duobao.R;
import com.norretia.duobao.adapter.OrderGoodsAdapter;
import com.norretia.duobao.adapter.PayChannelAdapter;
import com.norretia.duobao.api.ApiRequests;
import com.norretia.duobao.model.PayChannelModel;
import com.norretia.duobao.model.ShoppingListModel;
import com.norretia.duobao.pay.PayHelper;
import com.norretia.duobao.state.AppState;
import com.norretia.duobao.state.PayConstants;
import com.norretia.duobao.util.AppHelper;
import com.norretia.duobao.util.DuobaoUtils;
import com.norretia.duobao.util.StatsReporter;
import com.norretia.duobao.util.UiHelper;
import com.norretia.duobao.widgets.NoScrollListView;

import java.util.ArrayList;
import java.util.List;

public class OrderPayActivity extends BaseActivity implements
        AdapterView.OnItemClickListener {

    RelativeLayout payContentLayout;
    private ImageView backImage;
    TextView payRightNowButton;
    private TextView userBalanceText;
    private ImageView balanceSelectImage;
    private NoScrollListView payWayListView;
    private TextView surplusText;
    private TextView balanceNumText;
    private PayChannelAdapter payWayAdapter;
    /**
     * Starts true, but refreshBalanceState overwrites it from the balance during initViews, so its
     * real start value depends on whether balance is above zero.
     */
    private boolean balanceSelected = true;
    private RelativeLayout payWayLayout;
    /**
     * This class never assigns it. setupPayChannelList reads index 0 and onItemClick indexes into
     * it, so it must hold at least one channel before those run.
     */
    List<PayChannelModel> payChannels;
    /**
     * Null until setupPayChannelList or a tap on a channel sets it. payRightNow and
     * onActivityResult check for null before using it.
     */
    PayChannelModel selectedChannel;
    // 商品
    private RelativeLayout goodsInfoLayout;
    private TextView goodsTotalInfoText;
    private ImageView goodsUpArrow, goodsDownArrow;
    private NoScrollListView goodsListView;
    private OrderGoodsAdapter goodsAdapter;
    private ShoppingListModel payModel;
    /**
     * Non-null extras mark the single-item path. payRightNow checks this again to choose between
     * the single-order and cart JSON builders.
     */
    private Bundle extras;
    private List<ShoppingListModel> goodsList = new ArrayList<ShoppingListModel>();
    /**
     * Cached in initViews after the single-item minimum is applied. refreshBalanceState and the
     * balance toggle compare it with balance to decide whether a channel is needed.
     */
    private int totalNumber;
    String orderId;
    /**
     * Set in submitPayment. For example, 30 copies with a balance of 12 and balance selected gives
     * 18.
     */
    int payAmount = 0;// 需要支付的一元夺宝币数，注意不是所有商品的总额
    private int balance = 0;// 用户余额

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int getLayoutId() {
        return R.layout.ac_order_pay_layout;
    }

    @Override
    public void initViews() {
        super.initViews();
        // Clears the window background so only the layout's views paint the screen.
        getWindow().setBackgroundDrawable(null);
        payContentLayout = UiHelper.findView(contentView,
                R.id.pay_content_layout);
        backImage = UiHelper.findView(contentView,
                R.id.head_comm_back_image);
        backImage.setOnClickListener(this);

        setHeaderTitleRes(R.string.order_pay_title);
        payRightNowButton = UiHelper.findView(contentView,
                R.id.order_pay_right_now);
        payRightNowButton.setOnClickListener(this);

        userBalanceText = UiHelper.findView(contentView,
                R.id.order_user_balance);
        balanceSelectImage = UiHelper.findView(contentView,
                R.id.pay_balance_select_image);
        balanceSelectImage.setOnClickListener(this);

        payWayListView = UiHelper.findView(contentView,
                R.id.pay_way_listView);

        surplusText = UiHelper.findView(contentView,
                R.id.pay_surplus_to_other_way);
        balanceNumText = UiHelper.findView(contentView,
                R.id.pay_balance_num);
        payWayLayout = UiHelper.findView(contentView,
                R.id.pay_way_layout);
        goodsInfoLayout = UiHelper.findView(contentView,
                R.id.ll_order_goods_info);
        goodsTotalInfoText = UiHelper.findView(contentView,
                R.id.order_goods_total_info);
        goodsUpArrow = UiHelper.findView(contentView,
                R.id.im_order_good_up_arraw);
        goodsDownArrow = UiHelper.findView(contentView,
                R.id.im_order_good_down_arraw);

        goodsListView = UiHelper.findView(contentView,
                R.id.rv_goods_inshopcar);

        // 获取购买信息
        extras = getIntent().getExtras();
        // A "pay_model" extra means a direct single-item purchase. AppState.singleGoodsPay is set
        // true on this path and false on the cart path, and PayResultActivity clears the cart only
        // when it is false.
        if (extras != null) {
            payModel = (ShoppingListModel) extras.getSerializable("pay_model");
            // Raises the count when the item sells in steps of 10 and fewer were asked for, so 3
            // copies becomes 10 before any totals are computed.
            if (payModel.getNumber() < 10
                    && DuobaoUtils.getBuyCopies(payModel) == 10) {// 该商品每次至少购买10份
                payModel.setNumber(10);
                // 显示Toast
                UiHelper.showToastRes(context, R.string.less_than_ten);
            }
            AppState.singleGoodsPay = true;
            goodsList.add(payModel);
        } else {
            AppState.singleGoodsPay = false;

            // Cart path: the whole stored shopping list replaces the empty starting list.
            goodsList = AppHelper.getShoppingList();

        }
        try {
            // If the stored balance string is not numeric, balance stays 0, and
            // refreshBalanceState then treats the user as having no balance.
            balance = Integer.parseInt(AppState.loginInfo.getBalance());
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        // Has to run after goodsList is final, because the balance checks and the title both use
        // this total.
        totalNumber = getTotalNumber();
        goodsInfoLayout.setOnClickListener(this);
        // Fills the title with the number of items and the total copies. For example, items of 5
        // and 10 copies give 2 and "15".
        goodsTotalInfoText
                .setText(Html.fromHtml(context
                        .getResources()
                        .getString(
                                R.string.order_pay_goods_title,
                                goodsList.size(), totalNumber + "")));
        goodsAdapter = new OrderGoodsAdapter(OrderPayActivity.this, goodsList);
        goodsListView.setAdapter(goodsAdapter);
        // 重置界面中用户余额区域
        refreshBalanceState();
        // 设置加载取消时的返回监听
        loadingHelper.setRetryCallback(new OrderPayRetryCallback(this));
    }

    private int getTotalNumber() {// 获取本次购买奖券的总数
        // Recomputed from goodsList on every call, so payRightNow gets the current sum. For
        // example, 5 + 10 gives 15.
        int tempNum = 0;
        for (int i = 0; i < goodsList.size(); i++) {
            tempNum = tempNum + goodsList.get(i).getNumber();
        }
        return tempNum;
    }

    /**
     * 提交付款信息到服务器
     */
    private void submitPayment(final int buyNum, String goodsInfo) {
        Analytics.onEvent(this, "orderPayConfirmBtnClick");
        // With balance selected only the shortfall is charged, so buyNum 30 with balance 12 gives
        // 18. Without balance the full 30 is charged.
        payAmount = balanceSelected ? (buyNum - balance) : buyNum;
        // The payment request carries the amount as a string, the channel id and the order JSON.
        // The callback gets loadingHelper so it can drive the loading view.
        ApiRequests.createMultiPayment(String.valueOf(payAmount),
                selectedChannel.getPaychannel(), goodsInfo,
                new PayRequestCallback(OrderPayActivity.this, loadingHelper));

    }

    // 余额支付
    private void payWithBalance(String goodsJson) {
        Analytics.onEvent(this, "orderPayConfirmBtnClick");
        // A balance-only purchase sends the order JSON directly, with no channel or amount.
        ApiRequests.multiBuy(goodsJson,
                new BalancePayCallback(OrderPayActivity.this));
    }

    // 加载支付渠道列表
    final void loadPayChannels() {
        // Called from every refreshBalanceState. The callback gets loadingHelper for progress and
        // retry.
        ApiRequests.getUsableChannels(new OrderPayChannelCallback(
                OrderPayActivity.this, loadingHelper));
    }

    final void setupPayChannelList() {
        // Binds the channels and preselects the first one both as selectedChannel and in the
        // adapter, so a channel is chosen even if the user never taps the list.
        payWayAdapter = new PayChannelAdapter(context, payChannels,
                R.layout.item_pay_way);
        payWayListView.setAdapter(payWayAdapter);
        payWayListView.setOnItemClickListener(this);
        selectedChannel = payChannels.get(0);
        payWayAdapter.setSelectedPosition(0);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    // 根据用户余额状态刷新界面
    private void refreshBalanceState() {
        // With a positive balance, balance is preselected. If the total fits (total 10, balance
        // 12), the channel section is hidden and the balance covers all 10. Otherwise (total 30,
        // balance 12), the section shows, the surplus reads 18 and the balance row reads 12.
        if (balance > 0) {
            balanceSelected = true;
            balanceNumText.setVisibility(View.VISIBLE);
            balanceSelectImage.setImageResource(R.drawable.select_pay_way);
            balanceSelectImage.setOnClickListener(this);
            if (totalNumber <= balance) {
                payWayLayout.setVisibility(View.GONE);
                setSurplusText(totalNumber);
                balanceNumText.setText(String
                        .format(getResources().getString(
                                R.string.order_num_duobao_icon), totalNumber));
            } else {
                payWayLayout.setVisibility(View.VISIBLE);
                setSurplusText(totalNumber - balance);
                balanceNumText.setText(String.format(
                        getResources().getString(
                                R.string.order_num_duobao_icon), balance));
            }

        } else {
            // With no balance, the balance option is hidden and made unclickable, and the whole
            // total goes to a channel.
            balanceSelected = false;
            balanceNumText.setVisibility(View.GONE);
            balanceSelectImage.setImageResource(R.drawable.select_no_pay_way);
            balanceSelectImage.setVisibility(View.GONE);
            balanceSelectImage.setOnClickListener(null);
            setSurplusText(totalNumber);
        }
        userBalanceText.setText(Html.fromHtml(String.format(getResources()
                .getString(R.string.order_user_balance), balance)));
        // Channels are requested in every case, including when the channel section is hidden.
        loadPayChannels();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.head_comm_back_image:
                StatsReporter.getInstance().reportPageDetail("", "", "101",
                        "", false);
                finish();
                break;
            case R.id.pay_balance_select_image:
                // Turning balance off sends the whole total to a channel, so the channel section
                // is shown.
                if (balanceSelected) {
                    balanceSelectImage
                            .setImageResource(R.drawable.select_no_pay_way);
                    balanceSelected = false;
                    setSurplusText(totalNumber);
                    payWayLayout.setVisibility(View.VISIBLE);
                    balanceNumText.setVisibility(View.GONE);
                    StatsReporter.getInstance().reportPageDetail("", "", "103",
                            "", false);
                } else {
                    // Turning balance on shows total minus balance as the surplus. The channel
                    // section is hidden only when the balance covers the whole total.
                    balanceSelectImage.setImageResource(R.drawable.select_pay_way);
                    setSurplusText(totalNumber - balance);
                    balanceSelected = true;
                    payRightNowButton
                            .setBackgroundResource(R.drawable.shape_submit_button);
                    balanceNumText.setVisibility(View.VISIBLE);
                    if (totalNumber <= balance) {
                        payWayLayout.setVisibility(View.GONE);
                    }
                }
                break;
            case R.id.order_pay_right_now:
                StatsReporter.getInstance().reportPageDetail("", "", "102", "",
                        false);
                payRightNow();
                break;
            case R.id.ll_order_goods_info:
                // The down arrow's visibility holds the collapsed or expanded state: when it is
                // visible the goods list expands and the item count is reported, and otherwise the
                // list collapses.
                if (goodsDownArrow.getVisibility() == View.VISIBLE) {
                    StatsReporter.getInstance().reportPageDetail("", "", "108",
                            goodsList.size() + "", false);
                    goodsListView.setVisibility(View.VISIBLE);
                    goodsDownArrow.setVisibility(View.GONE);
                    goodsUpArrow.setVisibility(View.VISIBLE);
                } else {
                    goodsListView.setVisibility(View.GONE);
                    goodsDownArrow.setVisibility(View.VISIBLE);
                    goodsUpArrow.setVisibility(View.GONE);
                }
                break;
            default:
                break;
        }
    }

    private void setSurplusText(int num) {
        surplusText.setText(String.format(getResources().getString(
                R.string.order_num_duobao_icon), num));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The click is reported before the selection changes. The adapter is told the position so
        // it can mark the chosen row.
        reportPayChannelClick(position);
        selectedChannel = payChannels.get(position);
        payWayAdapter.setSelectedPosition(position);
    }

    // 根据支付方式上报点击数据
    private void reportPayChannelClick(int position) {
        // The channel name is matched against three fixed substrings in order. A null or unmatched
        // name falls into the last report.
        String channelName = payChannels.get(position).getName();
        if (channelName != null && channelName.contains("微信")) {
            StatsReporter.getInstance().reportPageDetail("", "", "104", "",
                    false);
        } else if (channelName != null && channelName.contains("支付宝")) {
            StatsReporter.getInstance().reportPageDetail("", "", "105", "",
                    false);
        } else if (channelName != null && channelName.contains("银联")) {
            StatsReporter.getInstance().reportPageDetail("", "", "106", "",
                    false);
        } else {
            StatsReporter.getInstance().reportPageDetail("", "", "107", "",
                    false);
        }

    }

    private void payRightNow() {

        // A hidden channel section means the balance covers the order. The cart JSON is built from
        // a fresh read of the stored shopping list, not from goodsList.
        if (payWayLayout.getVisibility() != View.VISIBLE) {// 仅仅使用夺宝币来支付
            if (extras != null) {
                payWithBalance(DuobaoUtils.buildSingleOrderJson(payModel));
            } else {
                payWithBalance(DuobaoUtils.buildOrderJson(AppHelper
                        .getShoppingList()));
            }
        } else {
            if (selectedChannel != null) {
                payRightNowButton.setEnabled(false);// 防止重复点击
                // The total is recomputed from goodsList here, not taken from the cached
                // totalNumber.
                submitPayment(getTotalNumber(), DuobaoUtils.buildOrderJson(goodsList));
            } else {
                UiHelper.showToast(context, getResources()
                        .getString(R.string.order_pay_select_channel));
            }
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Ignores results when no channel is selected or its id is empty. Two channel ids route
        // through handlePayResult with the request and result codes. Another id is handled only
        // when resultCode equals the specific code checked here.
        if (null == selectedChannel) {
            return;
        }
        String cname = selectedChannel.getPaychannel();
        if (TextUtils.isEmpty(cname)) {
            return;
        }
        if (cname.equalsIgnoreCase(PayConstants.PAY_CHANNEL_UNIONPAY)
                || cname.equalsIgnoreCase(PayConstants.PAY_CHANNEL_UNIONCREDIT)) {
            PayHelper.handlePayResult(this, orderId, requestCode, resultCode,
                    false, data);
        } else if (cname.equalsIgnoreCase(PayConstants.PAY_CHANNEL_HEEPAY)
                && resultCode == 0x1020) {
            PayHelper.handleUnionPayResult(this, orderId, false, data);
        }
    }

}
