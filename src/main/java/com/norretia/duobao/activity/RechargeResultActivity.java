/*
 * Shows the outcome of a recharge. onCreate binds the views, and loadResult requests the order
 * named by the "pay_order" extra, passing a listener. showResult then reveals the content layout
 * and, when resultData is set, fills in the detail text and a formatted balance with the gold
 * amount in red. The continue button opens the main screen with a dedicated action and closes this
 * one.
 */
package com.norretia.duobao.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norretia.duobao.R;
import com.norretia.duobao.api.ApiRequests;
import com.norretia.duobao.model.PayResultModel;
import com.norretia.duobao.util.UiHelper;

public class RechargeResultActivity extends BaseActivity {

  private TextView successText;
  private TextView balanceButtonText, comeOnButton;
  private LinearLayout contentLayout;
  private String detailText;
  private String balanceText;
  PayResultModel.PayResultDataModel resultData;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setHeaderTitleRes(R.string.buy_result_recharge);
    getWindow().setBackgroundDrawable(null);
    successText = UiHelper.findView(contentView, R.id.recharge_success);
    balanceButtonText = UiHelper.findView(contentView, R.id.account_balance);
    comeOnButton = UiHelper.findView(contentView, R.id.recharge_come_on);
    comeOnButton.setOnClickListener(this);
    contentLayout = UiHelper.findView(contentView, R.id.buy_content_layout);
    loadResult();
  }

  private void loadResult() {
    RechargeResultListener listener = new RechargeResultListener(this);
    Bundle bundle = getIntent().getExtras();
    // Stays null when the intent carries no extras, and is then passed to the request as null.
    String orderNo = null;
    if (bundle != null) {
      orderNo = bundle.getString("pay_order");
    }
    ApiRequests.getOrderGoods(orderNo, listener);
  }

  @Override
  public int getLayoutId() {
    return R.layout.ac_recharge_result_layout;
  }

  @Override
  public void onClick(View v) {
    super.onClick(v);
    switch (v.getId()) {
      case R.id.recharge_come_on:
        Intent intent = new Intent();
        intent.setClass(context, MainActivity.class);
        intent.setAction("main_activity_recharge_result_code");
        this.startActivity(intent);
        // Finishing keeps this screen off the back stack.
        this.finish();
        break;
      default:
        break;
    }
  }

  final void showResult() {
    contentLayout.setVisibility(View.VISIBLE);
    // With no result data the layout is still revealed, but the texts keep their layout defaults.
    if (resultData != null) {
      detailText = resultData.getDetail();
      String balanceFormat = getResources().getString(R.string.buy_result_account_balance);
      balanceText = String.format(balanceFormat, resultData.getGold());
      successText.setText(detailText); // 支付结果信息
      balanceButtonText.setText(highlightGold(balanceText));
    }
  }

  private SpannableStringBuilder highlightGold(String balanceText) {
    SpannableStringBuilder style = new SpannableStringBuilder(balanceText);
    // The red span starts at index 5, so it expects the formatted string to put the gold value
    // right after a five-character prefix; for example, gold "120" colours characters 5 to 7.
    style.setSpan(new ForegroundColorSpan(Color.RED), 5, 5 + resultData.getGold().length(),
        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    return style;
  }
}
