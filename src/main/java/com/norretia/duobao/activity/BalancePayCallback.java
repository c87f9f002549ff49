/*
 * Receives the result of paying an order from balance on OrderPayActivity. A refused payment, a
 * success and a network failure each re-enable the pay button, so the user can act again. Only a
 * success updates the cached balance and moves on to PayResultActivity, carrying the whole
 * response.
 */
package com.norretia.duobao.activity;

import android.os.Bundle;

import com.android.volley.error.VolleyError;
import com.android.volley.http.listener.JsonHttpListener;
import com.norretia.duobao.R;
import com.norretia.duobao.model.ShoppingPayResultModel;
import com.norretia.duobao.state.AppState;
import com.norretia.duobao.util.UiHelper;

class BalancePayCallback extends JsonHttpListener<ShoppingPayResultModel> {


    final OrderPayActivity activity;

    BalancePayCallback(OrderPayActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onSuccess(ShoppingPayResultModel object) {
        handlePayResult(object);
    }

    protected void handlePayResult(ShoppingPayResultModel response) {
        if (!response.isSuccess()) {
            UiHelper.showToast(activity, response.getMsg());
            activity.payRightNowButton.setEnabled(true);
            return;
        }
        UiHelper.showToastRes(activity, R.string.buy_success);
        activity.payRightNowButton.setEnabled(true);
        // The cached balance is replaced only when the response carries data; otherwise the old
        // value is kept.
        if (response.getData() != null) {
            AppState.loginInfo.setBalance(response.getData().getGold());
        }

        // The full response reaches the result screen under the key "shopping_buy_result".
        Bundle bundle = new Bundle();
        bundle.putSerializable("shopping_buy_result", response);
        UiHelper.launchActivity(activity, PayResultActivity.class, bundle, true);
    }

    @Override
    public void onFailure(VolleyError error, Throwable e) {
        super.onFailure(error, e);
        activity.payRightNowButton.setEnabled(true);
    }


}
