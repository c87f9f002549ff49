/*
 * Turns a created recharge order into a payment through the channel chosen in RechargeActivity.
 * onStart raises and shows the loading view, and both the order handler and onFailure hide it. A
 * successful reply with order data stores its order ID in payOrderNo. It then compares
 * selectedPayChannel's channel name, ignoring case, with the PayConstants channel values to pick
 * the payment path. A reply that fails or lacks data, or a channel name that matches none of them,
 * launches nothing.
 */
package com.norretia.duobao.activity;

import android.view.View;

import com.android.volley.error.VolleyError;
import com.android.volley.http.listener.JsonHttpListener;
import com.norretia.duobao.log.AppLogger;
import com.norretia.duobao.model.OrderModel;
import com.norretia.duobao.model.OrderResponseModel;
import com.norretia.duobao.pay.PayHelper;
import com.norretia.duobao.pay2.UnionPayLauncher;
import com.norretia.duobao.state.PayConstants;
import com.norretia.duobao.util.UiHelper;

class RechargeOrderListener extends JsonHttpListener<OrderResponseModel> {

    final RechargeActivity activity;
    final float amount;

    RechargeOrderListener(RechargeActivity rechargeActivity, float amount) {
        this.activity = rechargeActivity;
        this.amount = amount;
    }

    @Override
    protected void onSuccess(OrderResponseModel resp) {
        handleOrderResponse(resp);
    }

    @Override
    public void onStart() {
        super.onStart();
        this.activity.loadingView.bringToFront();
        this.activity.loadingView.setVisibility(View.VISIBLE);
    }

    protected void handleOrderResponse(OrderResponseModel orderData) {
        this.activity.loadingView.setVisibility(View.GONE);
        if (orderData.isSuccess() && orderData.getData() != null) {
            AppLogger.error("", "" + orderData.getData().getOrderId());
            OrderModel order = orderData.getData();
            this.activity.payOrderNo = order.getOrderId();
            // selectedPayChannel must already be set, which RechargePayChannelAdapter does when it
            // binds the first row, and its channel name must be non-null.
            if (this.activity.selectedPayChannel.getPaychannel().equalsIgnoreCase(PayConstants.PAY_CHANNEL_ALIPAY)) {
                // Only the PAY_CHANNEL_ALIPAY path receives the amount given to this listener; the
                // others work from order fields.
                this.activity.launchPayment(order, this.amount);
            } else if (this.activity.selectedPayChannel.getPaychannel().equalsIgnoreCase(PayConstants.PAY_CHANNEL_UNIONPAY) || this.activity.selectedPayChannel.getPaychannel().equalsIgnoreCase(PayConstants.PAY_CHANNEL_UNIONCREDIT)) {
                // Both PAY_CHANNEL_UNIONPAY and PAY_CHANNEL_UNIONCREDIT go through
                // UnionPayLauncher with the order's tn value.
                UnionPayLauncher.startUnionPay(this.activity, orderData.getData().getTn(), "");
            } else if (this.activity.selectedPayChannel.getPaychannel().equalsIgnoreCase(PayConstants.PAY_CHANNEL_HEEPAY)) {
                PayHelper.payByHeepay(this.activity, order.getAccesstoken(), order.getAgentid(), order.getOrderId());
            } else if (this.activity.selectedPayChannel.getPaychannel().equalsIgnoreCase(PayConstants.PAY_CHANNEL_IAPPPAY)) {
                // Opens the order's payUrl through UiHelper's common web page.
                UiHelper.openCommonWebWithOptions(this.activity.context, null, order.getPayUrl(), false, true, false, -1);
            } else if (this.activity.selectedPayChannel.getPaychannel().equalsIgnoreCase(PayConstants.PAY_CHANNEL_WEIXIN)) {
                PayHelper.payByWeixin(this.activity, order.getWeixin());
            }
        }
    }

    @Override
    public void onFailure(VolleyError error, Throwable throwable) {
        super.onFailure(error, throwable);
        this.activity.loadingView.setVisibility(View.GONE);
    }
}
