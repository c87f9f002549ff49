/*
 * Fetches the outcome of a recharge for RechargeResultActivity. onStart raises and shows the
 * loading view, and the result handler and onFailure hide it. When data is present, the balance in
 * AppState.loginInfo is set from the returned gold, the data is kept in resultData and showResult
 * draws it. A reply without data changes nothing beyond hiding the loading view.
 */
package com.norretia.duobao.activity;

import android.view.View;

import com.android.volley.error.VolleyError;
import com.android.volley.http.listener.JsonHttpListener;
import com.norretia.duobao.model.PayResultModel;
import com.norretia.duobao.state.AppState;

class RechargeResultListener extends JsonHttpListener<PayResultModel> {

    final RechargeResultActivity activity;

    RechargeResultListener(RechargeResultActivity rechargeResultActivity) {
        this.activity = rechargeResultActivity;
    }

    @Override
    protected void onSuccess(PayResultModel resp) {
        handleRechargeResult(resp);
    }

    protected void handleRechargeResult(PayResultModel resultModel) {
        this.activity.loadingView.setVisibility(View.GONE);
        if (resultModel.getData() != null) {
            AppState.loginInfo.setBalance(resultModel.getData().getGold());
            this.activity.resultData = resultModel.getData();
            this.activity.showResult();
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
        this.activity.loadingView.bringToFront();
        this.activity.loadingView.setVisibility(View.VISIBLE);
    }
}
