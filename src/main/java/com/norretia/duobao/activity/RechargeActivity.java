/*
 * Lets the user pick a recharge amount and a payment channel, then starts a payment for that
 * amount. Five preset amount views and a custom-amount field share one selection held in
 * selectedAmount, where 0 means nothing chosen, 1 means the custom field and any other value is a
 * preset. selectAmount clears the old highlight before onClick records the new value.
 * loadPayChannels fills the channel list, and onItemClick tracks the checked row and the chosen
 * channel. The pay button validates input in submitRecharge and creates a payment through
 * startPay, and onActivityResult routes the returned result to PayHelper by channel.
 */
package com.norretia.duobao.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.analytics.agent.Analytics;
import com.norretia.duobao.R;
import com.norretia.duobao.adapter.SingleLayoutAdapter;
import com.norretia.duobao.api.ApiRequests;
import com.norretia.duobao.model.OrderModel;
import com.norretia.duobao.model.PayChannelModel;
import com.norretia.duobao.model.RechargeInfoModel;
import com.norretia.duobao.pay.PayHelper;
import com.norretia.duobao.state.PayConstants;
import com.norretia.duobao.util.FormValidator;
import com.norretia.duobao.util.StatsReporter;
import com.norretia.duobao.util.UiHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class RechargeActivity extends BaseActivity implements AdapterView.OnItemClickListener {
  private TextView amount10View;
  private TextView amount20View;
  private TextView amount50View;
  private TextView amount100View;
  private TextView amount200View;
  LinearLayout contentLayout;
  TextView payNowButton;
  EditText otherAmountEdit;
  private TextView rewardWarningView;
  private ListView payWayList;
  private SingleLayoutAdapter<PayChannelModel> payWayAdapter;
  RechargeInfoModel rechargeInfo;
  /**
   * Stays -1 until the user taps a channel row; submitRecharge hands it to the validator.
   */
  int selectedPayWayPosition = -1;
  List<PayChannelModel> payChannels = new ArrayList<>();
  PayChannelModel selectedPayChannel;
  /**
   * Is 0 before selectDefaultAmount runs, then 1 for the custom field or the preset value such as
   * 20.
   */
  int selectedAmount = 0;
  /**
   * Maps each preset value to its view so selectAmount can put the previously selected view back
   * into the unselected style.
   */
  private Map<Integer, View> amountViews = new HashMap<>();
  /**
   * The row whose check image is set; onItemClick moves the check between this view and a newly
   * tapped row.
   */
  View selectedPayWayView;
  String payOrderNo;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // initPayWayList dereferences payWayList, which only initViews assigns, so initViews must
    // already have run at this point.
    initPayWayList();
    loadPayChannels();
  }

  private void startPay(float payPrice) {
    Analytics.onEvent(this, "chargePayRightNowBtnClick");
    RechargeOrderListener listener = new RechargeOrderListener(this, payPrice);
    // selectedPayChannel is set when the channel list preselects its first row and on each tap in
    // onItemClick, so the channels must have loaded before paying.
    ApiRequests.createPayment(payPrice, selectedPayChannel.getPaychannel(), listener);
  }

  /**
   * Hands the created order's notify URL and id, plus the price, to PayHelper.
   */
  void launchPayment(OrderModel orderModel, float payPrice) {
    PayHelper.pay(this, orderModel.getNotifyUrl(), orderModel.getOrderId(), payPrice, true);
  }

  final void loadPayChannels() {
    // requireNonNull throws at once if the inherited loadingHelper is null, instead of failing
    // later inside the callback.
    ApiRequests.getUsableChannels(
        new RechargeChannelCallback(this, Objects.requireNonNull(loadingHelper)));
  }

  public void showRewardDesc() {
    // The hint is shown only when recharge info has loaded and carries a non-empty description;
    // otherwise the view is hidden.
    if (rechargeInfo != null && !TextUtils.isEmpty(rechargeInfo.getReward_desc())) {
      rewardWarningView.setVisibility(View.VISIBLE);
      rewardWarningView.setText(rechargeInfo.getReward_desc());
    } else {
      rewardWarningView.setVisibility(View.GONE);
    }
  }

  public void initPayWayList() {
    payWayAdapter = new RechargePayChannelAdapter(this, this.context, payChannels,
        R.layout.item_pay_way);
    payWayList.setAdapter(payWayAdapter);
    payWayList.setOnItemClickListener(this);
  }

  @Override
  protected void onResume() {
    super.onResume();
    // Re-applies the checked image to the remembered row each time the activity comes back to the
    // foreground.
    if (selectedPayWayView != null) {
      ImageView check = selectedPayWayView.findViewById(R.id.pay_way_select_imageview);
      check.setImageResource(R.drawable.select_pay_way);
    }
  }

  @Override
  public void initViews() {
    super.initViews();
    contentLayout = UiHelper.findView(contentView, R.id.recharge_content_layout);
    contentLayout.setVisibility(View.GONE);
    setHeaderTitleRes(R.string.recharge_title);
    payNowButton = UiHelper.findView(contentView, R.id.recharge_pay_right_now);
    payNowButton.setOnClickListener(this);
    amount10View = UiHelper.findView(contentView, R.id.recharge_10);
    amount10View.setOnClickListener(this);
    amount20View = UiHelper.findView(contentView, R.id.recharge_20);
    amount20View.setOnClickListener(this);
    amount50View = UiHelper.findView(contentView, R.id.recharge_50);
    amount50View.setOnClickListener(this);
    amount100View = UiHelper.findView(contentView, R.id.recharge_100);
    amount100View.setOnClickListener(this);
    amount200View = UiHelper.findView(contentView, R.id.recharge_200);
    amount200View.setOnClickListener(this);
    otherAmountEdit = UiHelper.findView(contentView, R.id.recharge_other);
    rewardWarningView = UiHelper.findView(contentView, R.id.recharge_pay_warring);
    rewardWarningView.setOnClickListener(this);
    // The keys match the values that onClick passes to selectAmount, so the lookup there finds the
    // old preset view.
    amountViews.put(10, amount10View);
    amountViews.put(20, amount20View);
    amountViews.put(50, amount50View);
    amountViews.put(100, amount100View);
    amountViews.put(200, amount200View);
    payWayList = findViewById(R.id.recharge_way_listView);
    initListeners();
    selectDefaultAmount();
  }

  private void selectDefaultAmount() {
    amount20View.setBackgroundResource(R.drawable.shape_submit_button);
    amount20View.setTextColor(getResources().getColor(R.color.white));
    // selectedAmount is still 0 on this first call, so selectAmount returns at once; the next line
    // then records 20 as the starting choice.
    selectAmount(20);
    selectedAmount = 20;
  }

  private void initListeners() {
    otherAmountEdit.setOnFocusChangeListener(new RechargeFocusListener(this));
    loadingHelper.setRetryCallback(new RechargeRetryCallback(this));
  }

  @Override
  public int getLayoutId() {
    return R.layout.ac_recharge_layout;
  }

  @Override
  public void onClick(View v) {
    super.onClick(v);
    switch (v.getId()) {
      case R.id.recharge_10: // 10
        // Each preset case highlights its own view, lets selectAmount reset the previous one, then
        // records the new value; selectAmount must run before the assignment because it reads the
        // old selectedAmount.
        StatsReporter.getInstance().reportPageDetail("", "", "103", "", false);
        amount10View.setBackgroundResource(R.drawable.shape_submit_button);
        amount10View.setTextColor(getResources().getColor(R.color.white));
        selectAmount(10);
        selectedAmount = 10;
        break;
      case R.id.recharge_20: // 20
        StatsReporter.getInstance().reportPageDetail("", "", "104", "", false);
        amount20View.setBackgroundResource(R.drawable.shape_submit_button);
        amount20View.setTextColor(getResources().getColor(R.color.white));
        selectAmount(20);
        selectedAmount = 20;
        break;
      case R.id.recharge_50: // 50
        StatsReporter.getInstance().reportPageDetail("", "", "105", "", false);
        amount50View.setBackgroundResource(R.drawable.shape_submit_button);
        amount50View.setTextColor(getResources().getColor(R.color.white));
        selectAmount(50);
        selectedAmount = 50;
        break;
      case R.id.recharge_100: // 100
        StatsReporter.getInstance().reportPageDetail("", "", "106", "", false);
        amount100View.setBackgroundResource(R.drawable.shape_submit_button);
        amount100View.setTextColor(getResources().getColor(R.color.white));
        selectAmount(100);
        selectedAmount = 100;
        break;
      case R.id.recharge_200: // 200
        StatsReporter.getInstance().reportPageDetail("", "", "107", "", false);
        amount200View.setBackgroundResource(R.drawable.shape_submit_button);
        amount200View.setTextColor(getResources().getColor(R.color.white));
        selectAmount(200);
        selectedAmount = 200;
        break;
      case R.id.recharge_pay_warring: // 充值说明
        // showRewardDesc makes this view visible only when rechargeInfo is set.
        UiHelper.openCommonWeb(this, getResources().getString(R.string.red_bao_head_title),
                rechargeInfo.getReward_url(), -1);
        break;
      case R.id.recharge_pay_right_now: // 立即支付
        submitRecharge();
        break;
    }
    // Runs after every click, whichever view was tapped.
    UiHelper.hideSoftKeyboard(context, otherAmountEdit);
  }

  final void selectAmount(int amount) {
    // Nothing has been highlighted yet, so there is nothing to reset.
    if (selectedAmount == 0) {
      return;
    }
    // Example: from 20, tapping 20 again enters this branch but matches none of the inner cases,
    // so the highlight stays; going from 20 to 1 resets the 20 view; going from 1 to 50 resets the
    // custom field and clears its focus.
    if (amount == selectedAmount || amount == 1 || selectedAmount == 1) {
      if (amount == 1 && selectedAmount == 1) {
        otherAmountEdit.setBackgroundResource(R.drawable.shape_submit_button);
        otherAmountEdit.setTextColor(getResources().getColor(R.color.white));
      } else if (selectedAmount == 1 && amount != 1) {
        otherAmountEdit.setBackgroundResource(R.drawable.recharge_money_shape);
        otherAmountEdit.setTextColor(getResources().getColor(R.color.text_ec5453));
        otherAmountEdit.setHintTextColor(getResources().getColor(R.color.text_ec5453));
        otherAmountEdit.clearFocus();
        UiHelper.hideSoftKeyboard(context, otherAmountEdit);
      } else if (selectedAmount != 1 && amount == 1) {
        TextView amountView = (TextView) amountViews.get(selectedAmount);
        amountView.setBackgroundResource(R.drawable.recharge_money_shape);
        amountView.setTextColor(getResources().getColor(R.color.text_ec5453));
      }
    } else {
      // Two different presets, for example 20 then 50: the old 20 view returns to the unselected
      // style.
      TextView amountView = (TextView) amountViews.get(selectedAmount);
      amountView.setBackgroundResource(R.drawable.recharge_money_shape);
      amountView.setTextColor(getResources().getColor(R.color.text_ec5453));
    }
  }

  private void submitRecharge() {
    String amount = otherAmountEdit.getText().toString();
    // The validator receives the chosen channel position, the selection state and the raw custom
    // text.
    if (FormValidator.getInstance().validateRecharge(selectedPayWayPosition, selectedAmount, amount)) {
      int rechargeMoney;
      if (selectedAmount == 1) {
        // Custom choice: the field text is parsed as a whole number, so "35" gives 35.
        rechargeMoney = Integer.parseInt(otherAmountEdit.getText().toString());
      } else {
        rechargeMoney = selectedAmount;
      }
      StatsReporter.getInstance().reportPageDetail("", "", "102", rechargeMoney + "", false);
      // The int is widened to float for the payment request.
      startPay(rechargeMoney);
    }
  }

  @Override
  public void onItemClick(AdapterView<?> adapterView, View selectedPayWayView, int position,
      long id) {
    reportPayWayClick(position);
    // First tap while nothing is checked: mark the tapped row and remember it.
    if (selectedPayWayPosition == -1 && this.selectedPayWayView == null) {
      ImageView check = selectedPayWayView.findViewById(R.id.pay_way_select_imageview);
      check.setImageResource(R.drawable.select_pay_way);
      selectedPayWayPosition = position;
      this.selectedPayWayView = selectedPayWayView;

    } else {
      // Tapping the row that is already checked changes nothing; tapping another row moves the
      // check to it and clears the old row.
      if (selectedPayWayPosition != position) {

        ImageView check = selectedPayWayView.findViewById(R.id.pay_way_select_imageview);
        check.setImageResource(R.drawable.select_pay_way);
        ImageView oldCheck = this.selectedPayWayView.findViewById(R.id.pay_way_select_imageview);
        oldCheck.setImageResource(R.drawable.select_no_pay_way);
        selectedPayWayPosition = position;
        this.selectedPayWayView = selectedPayWayView;

      }
    }
    UiHelper.hideSoftKeyboard(context, otherAmountEdit);
    // The channel is updated on every tap, even when the same row is tapped again.
    selectedPayChannel = payChannels.get(position);
  }

  /**
   * Reports one of three events when the tapped channel's name contains one of three fixed
   * substrings; a null name, or one that matches none of them, reports nothing.
   */
  public void reportPayWayClick(int position) {
    String payName = payChannels.get(position).getName();
    if (payName != null && payName.contains("支付宝")) {
      StatsReporter.getInstance().reportPageDetail("", "", "109", "", false);
    } else if (payName != null && payName.contains("微信支付")) {
      StatsReporter.getInstance().reportPageDetail("", "", "110", "", false);
    } else if (payName != null && payName.contains("爱贝支付")) {
      StatsReporter.getInstance().reportPageDetail("", "", "111", "", false);
    }
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    // Two channel constants send the result to handlePayResult with the request and result codes.
    // The third sends it to handleUnionPayResult only for result code 4128. Any other channel or
    // code is ignored. selectedPayChannel must already be set.
    if (selectedPayChannel.getPaychannel().equalsIgnoreCase(PayConstants.PAY_CHANNEL_UNIONPAY)
        || selectedPayChannel.getPaychannel()
            .equalsIgnoreCase(PayConstants.PAY_CHANNEL_UNIONCREDIT)) {
      PayHelper.handlePayResult(this, payOrderNo, requestCode, resultCode, true, data);
    } else if (selectedPayChannel.getPaychannel()
        .equalsIgnoreCase(PayConstants.PAY_CHANNEL_HEEPAY)) {
      if (resultCode == 4128) {
        PayHelper.handleUnionPayResult(this, payOrderNo, true, data);
      }
    }
  }
}
