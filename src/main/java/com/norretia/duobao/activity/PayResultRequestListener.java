/*
 * Interprets the payment-result query for PayResultActivity and repeats it while the server
 * answers with code 301. A successful answer refreshes the user's balance from the returned gold
 * value, empties the shopping list unless AppState.singleGoodsPay is set and a buy result exists,
 * and shows the result. Code 301 posts a delayed message to the activity's handler, which raises
 * requestCount and calls loadPayResult, so the query repeats until requestCount reaches 2. Any
 * other answer hides the loading view and toasts the server message.
 */
package com.norretia.duobao.activity;

import android.view.View;

import com.android.volley.error.VolleyError;
import com.android.volley.http.listener.JsonHttpListener;
import com.norretia.duobao.model.ShoppingPayResultModel;
import com.norretia.duobao.state.AppState;
import com.norretia.duobao.util.AppHelper;
import com.norretia.duobao.util.UiHelper;

class PayResultRequestListener extends JsonHttpListener<ShoppingPayResultModel> {

    final PayResultActivity activity;

    PayResultRequestListener(PayResultActivity payResultActivity) {
        this.activity = payResultActivity;
    }

    @Override
    protected void onSuccess(ShoppingPayResultModel resp) {
        handlePayResult(resp);
    }

    protected void handlePayResult(ShoppingPayResultModel payResult) {
        if (payResult.isSuccess()) {
            this.activity.loadingView.setVisibility(View.GONE);
            if (payResult.getData() != null) {
                AppState.loginInfo.setBalance(payResult.getData().getGold());
            }

            if (!AppState.singleGoodsPay && payResult.getData() != null && payResult.getData().getBuyresult() != null) {
                AppHelper.clearShoppingList();
            }
            if (payResult.isSuccess() && payResult.getData() != null && payResult.getData().getBuyresult() != null) {
                if (payResult != null && payResult.getData() != null) {
                    this.activity.showPayResult(payResult);
                    if (!AppState.singleGoodsPay && payResult.getData().getBuyresult() != null) {
                        AppHelper.clearShoppingList();
                    }
                }
            }
        } else if (payResult.getCode() == 301 && this.activity.requestCount < 2) {
            // The loading view is left showing across the 500 ms wait; only a later response or
            // failure hides it.
            this.activity.handler.sendEmptyMessageDelayed(0, 500);
        } else {
            this.activity.loadingView.setVisibility(View.GONE);
            UiHelper.showToast(this.activity, payResult.getMsg());
        }
    }

    @Override
    public void onFailure(VolleyError error, Throwable throwable) {
        super.onFailure(error, throwable);
        this.activity.loadingView.setVisibility(View.GONE);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Raised above its sibling views before being shown, so no other layout covers the loading
        // indicator.
        this.activity.loadingView.bringToFront();
        this.activity.loadingView.setVisibility(View.VISIBLE);
    }
}
