/*
 * Shows the outcome of a purchase, using a result object passed in the intent or, failing that,
 * one fetched by order number. onCreate binds the views and gives each of two adapters its own
 * backing list, reads the extras, and then either calls showPayResult directly or calls
 * loadPayResult, which hands the request to PayResultRequestListener. showPayResult sorts the
 * result into partial success, full success or full failure, and sets the visibility, tip texts
 * and adapter contents to match. The remaining buttons reset AppState.buyFromCollection, leave for
 * the record, collection or main screen, and finish this activity.
 */
package com.norretia.duobao.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.norretia.duobao.R;
import com.norretia.duobao.adapter.PayResultAdapter;
import com.norretia.duobao.api.ApiRequests;
import com.norretia.duobao.model.ShoppingPayResultModel;
import com.norretia.duobao.model.ShoppingResultModel;
import com.norretia.duobao.state.AppState;
import com.norretia.duobao.util.AppHelper;
import com.norretia.duobao.util.StatsReporter;
import com.norretia.duobao.util.UiHelper;
import com.norretia.duobao.widgets.NoScrollListView;

import java.util.ArrayList;
import java.util.List;

public class PayResultActivity extends BaseActivity {

	/**
	 * Starting lists for the failed and successful adapters. showPayResult fills the adapters
	 * through setResults.
	 */
	private List<ShoppingResultModel> failedItems = new ArrayList<ShoppingResultModel>();
	private List<ShoppingResultModel> successItems= new ArrayList<ShoppingResultModel>();
	private ShoppingPayResultModel payResultModel;
	private String payOrderNo;
	private NoScrollListView successList;
	private NoScrollListView failedList;
	private PayResultAdapter successAdapter;
	private PayResultAdapter failedAdapter;
	private View dividerView;
	private TextView resultText;
	private TextView failText;
	private TextView successTip;
	private TextView failTip;
	private TextView headRightButton;
	private TextView joinNowText;
	private TextView findRecordText;
	private TextView comeOnText;
	private Drawable upArrowDrawable;
	private Drawable downArrowDrawable;
	/**
	 * True when the extras carry no "pay_order" string. It switches the failure tip to the wording
	 * for buying.
	 */
	private boolean isOrderFlow;
	int requestCount = 0;

	@Override 
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Created first in onCreate and handed this activity.
		handler = createHandler();
		getWindow().setBackgroundDrawable(null);
		resultText = UiHelper.findView(contentView, R.id.buy_result_text_view);
		setHeaderTitleRes(R.string.buy_result_pay_result);
		headRightButton = UiHelper.findView(contentView,
				R.id.head_comm_right_button);
		headRightButton.setVisibility(View.GONE);
		joinNowText = UiHelper.findView(contentView, R.id.pay_injoin_now);
		failText = UiHelper.findView(contentView, R.id.buy_result_text_fail_view);
		joinNowText.setOnClickListener(this);
		findRecordText = UiHelper.findView(contentView, R.id.pay_find_record);
		findRecordText.setOnClickListener(this);
		comeOnText = UiHelper.findView(contentView, R.id.pay_come_on);
		comeOnText.setOnClickListener(this);
		upArrowDrawable = getResources().getDrawable(R.drawable.blue_up_image);
		downArrowDrawable = getResources()
				.getDrawable(R.drawable.blue_down_image);
		// Gives each arrow drawable bounds at its minimum size. A drawable has empty bounds until
		// they are set.
		upArrowDrawable.setBounds(0, 0, upArrowDrawable.getMinimumWidth(),
				upArrowDrawable.getMinimumHeight());
		downArrowDrawable.setBounds(0, 0,
				downArrowDrawable.getMinimumWidth(),
				downArrowDrawable.getMinimumHeight());
		
		dividerView = UiHelper.findView(contentView, R.id.reulst_devider);
		successTip = UiHelper.findView(contentView, R.id.pay_result_suc_tip);
		failTip = UiHelper.findView(contentView, R.id.pay_result_fail_tip);
		successList = UiHelper.findView(contentView,
				R.id.pay_result_suc_list);
		failedList = UiHelper.findView(contentView,
				R.id.pay_result_fail_list);
		successAdapter = new PayResultAdapter(PayResultActivity.this, successItems);
		failedAdapter = new PayResultAdapter(PayResultActivity.this, failedItems);
		successList.setAdapter(successAdapter);
		failedList.setAdapter(failedAdapter);
		Bundle extras = getIntent().getExtras();
		if(extras != null) {
			payOrderNo = extras.getString("pay_order");
			// A missing or empty order number marks the order flow.
			if (TextUtils.isEmpty(payOrderNo)) {
				isOrderFlow = true;
			}
			payResultModel = (ShoppingPayResultModel) extras.getSerializable("shopping_buy_result");
		}
		// Exceptions from showPayResult, such as a non-numeric item count, land here. Because
		// clearShoppingList runs after it, a failure while showing leaves the cart untouched.
		try {
			// A passed result that has data is shown directly. Without one, the result is fetched
			// using payOrderNo.
			if(payResultModel != null && payResultModel.getData() != null) {
				showPayResult(payResultModel);
				// The cart is cleared only on the cart checkout path (singleGoodsPay false, as set by
				// OrderPayActivity) and only when a buy result exists.
				if(!AppState.singleGoodsPay && payResultModel.getData() != null && payResultModel.getData().getBuyresult() != null) {
					AppHelper.clearShoppingList();
				}
			} else {
				loadPayResult();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public int getLayoutId() {
		return R.layout.ac_pay_result_layout;
	}

	Handler handler;
	private Handler createHandler() {
		return new PayResultHandler(this);
	}

	void showPayResult(ShoppingPayResultModel resultListModel) {
		// Classification: if the success list is present and a failed list is too, the result is
		// 0. If only the success list is present, it is 1. If the buy result or its success list
		// is null, it is 2. For example, success [a] with failed null gives 1.
		int resultTip = -1;//0 支付部分成功，1 支付全部成功，2 支付全部失败
		if(resultListModel.getData().getBuyresult() != null && resultListModel.getData().getBuyresult().getSuccess()!= null) {
			if(resultListModel.getData().getBuyresult().getFailed() != null) {//支付部分成功
				resultTip = 0;
			} else {
				resultTip = 1;	//支付全部成功的
			}
		} else {//支付全部失败
			resultTip = 2;
		}
		if(resultTip == 0) {
			dividerView.setVisibility(View.VISIBLE);
			successList.setVisibility(View.VISIBLE);
			failedList.setVisibility(View.VISIBLE);
			successTip.setVisibility(View.VISIBLE);
			failedList.setVisibility(View.VISIBLE);
			int tempNum = 0;
			// Sums the copy counts of the successful entries. For example, nums "3" and "5" give
			// 8, so the tip shows 2 items and 8 copies.
			for(int i = 0; i < resultListModel.getData().getBuyresult().getSuccess().size(); i++) {
				tempNum = tempNum + Integer.parseInt(resultListModel.getData().getBuyresult().getSuccess().get(i).getNum());
			}
			successTip.setText(Html.fromHtml(getResources().getString(
					R.string.order_pay_result_suc_tip,
					resultListModel.getData().getBuyresult().getSuccess()
							.size(), tempNum)));
			if (resultListModel.getData().getBuyresult() != null
					&& resultListModel.getData().getBuyresult().getSuccess() != null) {
				successAdapter.setResults(resultListModel.getData()
						.getBuyresult().getSuccess());
			}
			if (resultListModel.getData().getBuyresult() != null
					&& resultListModel.getData().getBuyresult().getFailed() != null) {
				// The failure tip text changes only in the order flow. Otherwise the layout's own
				// text stays.
				if(isOrderFlow) {
					failTip.setText(getResources().getString(R.string.order_pay_result_fail_tip_buy));
				}
				failedAdapter.setResults(resultListModel.getData()
						.getBuyresult().getFailed());
			}
		} else if (resultTip == 1){
			dividerView.setVisibility(View.GONE);
			successList.setVisibility(View.VISIBLE);
			failedList.setVisibility(View.GONE);
			successTip.setVisibility(View.VISIBLE);
			failedList.setVisibility(View.GONE);
			failTip.setVisibility(View.GONE);
			int tempNum = 0;
			// Same sum as in the partial case. Here the failure views and tip are hidden because
			// no failed list exists.
			for(int i = 0; i < resultListModel.getData().getBuyresult().getSuccess().size(); i++) {
				tempNum = tempNum + Integer.parseInt(resultListModel.getData().getBuyresult().getSuccess().get(i).getNum());
			}
			successTip.setText(Html.fromHtml(getResources().getString(
					R.string.order_pay_result_suc_tip,
					resultListModel.getData().getBuyresult().getSuccess()
							.size(), tempNum)));
			if (resultListModel.getData() != null
					&& resultListModel.getData().getBuyresult() != null
					&& resultListModel.getData().getBuyresult().getSuccess() != null) {
				successAdapter.setResults(resultListModel.getData()
						.getBuyresult().getSuccess());
			}
		} else {
			dividerView.setVisibility(View.GONE);
			successList.setVisibility(View.GONE);
			failedList.setVisibility(View.VISIBLE);
			successTip.setVisibility(View.GONE);
			failedList.setVisibility(View.VISIBLE);
			if (resultListModel.getData() != null
					&& resultListModel.getData().getBuyresult() != null
					&& resultListModel.getData().getBuyresult().getFailed() != null) {
				failedAdapter.setResults(resultListModel.getData().getBuyresult().getFailed());
			}
			// Only the full-failure case replaces the headline with the error text.
			resultText.setText(getResources().getString(R.string.pay_error_tip));
			if(isOrderFlow) {
				failTip.setText(getResources().getString(R.string.order_pay_result_fail_tip_buy));
			}
		}
	}
	
	
	// 加载支付结果
	final void loadPayResult() {
		// Fetches the result for payOrderNo. The listener is given this activity.
		ApiRequests.getMultiOrderGoods(payOrderNo,
				new PayResultRequestListener(this));
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.pay_find_record: {
			StatsReporter.getInstance().reportPageDetail("", "", "102", "",
					false);
			// Opens the record screen, passing true to the helper's finish flag.
			UiHelper.startActivityOptionallyFinish(context,
					DuobaoRecordActivity.class, true);
		}
			break;
		case R.id.pay_come_on: {
			StatsReporter.getInstance().reportPageDetail("", "", "101", "",
					false);
			Intent intent = new Intent();
			// AppState.buyFromCollection works as a one-shot flag: when set, this button opens
			// MyCollectionActivity once and clears it; otherwise it goes to MainActivity. Both
			// intents carry the same action string.
			if(AppState.buyFromCollection) {
				intent.setClass(context, MyCollectionActivity.class);
				AppState.buyFromCollection = false;
			} else {
				intent.setClass(context, MainActivity.class);
			}
			intent.setAction("main_activity_recharge_result_code");
			startActivity(intent);
			finish();
		}
			break;
		case R.id.pay_injoin_now: {
			// Always returns to the main screen with the same action used by the other navigation
			// button, then finishes.
			Intent intent = new Intent();
			intent.setClass(context, MainActivity.class);
			intent.setAction("main_activity_recharge_result_code");
			startActivity(intent);
			finish();
		}
			break;
		}
	}
}
