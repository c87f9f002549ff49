/*
 * Receives the order created for a third-party payment on OrderPayActivity and hands it to the SDK
 * or page for the selected channel. A loading view covers the screen while the request runs. Both
 * outcomes hide it and re-enable the pay button. The order id is kept on the activity. The channel
 * is matched case-insensitively against PayConstants values, and an unmatched channel starts
 * nothing.
 */
package com.norretia.duobao.activity;

import android.text.TextUtils;
import android.view.View;

import com.android.volley.error.VolleyError;
import com.norretia.duobao.log.AppLogger;
import com.norretia.duobao.model.OrderModel;
import com.norretia.duobao.model.OrderResponseModel;
import com.norretia.duobao.pay.PayHelper;
import com.norretia.duobao.pay2.UnionPayLauncher;
import com.norretia.duobao.state.PayConstants;
import com.norretia.duobao.util.EmptyViewController;
import com.norretia.duobao.util.UiHelper;

class PayRequestCallback extends EmptyViewController.BaseModelJsonListener<OrderResponseModel> {


    final OrderPayActivity activity;

    PayRequestCallback(OrderPayActivity activity, EmptyViewController emptyViewController) {
        emptyViewController.super();
        this.activity = activity;
    }

    @Override
    protected boolean shouldShowServerMsg() {
        return true;
    }

    @Override
    public void onStart() {

        super.onStart();
        activity.loadingView.bringToFront();
        activity.loadingView.setVisibility(View.VISIBLE);
    }


    @Override
    public void onFailure(VolleyError error, Throwable e) {

        super.onFailure(error, e);
        activity.loadingView.setVisibility(View.GONE);
        activity.payRightNowButton.setEnabled(true);
    }

    @Override
    protected void onDataReceived(OrderResponseModel model) {
        activity.payRightNowButton.setEnabled(true);
        activity.loadingView.setVisibility(View.GONE);
        AppLogger.error("", "" + model.getData().getOrderId());
        OrderModel order = model.getData();
        activity.orderId = order.getOrderId();
        // Alipay receives the order's notify URL and id plus the activity's payAmount.
        if (activity.selectedChannel.getPaychannel().equalsIgnoreCase(PayConstants.PAY_CHANNEL_ALIPAY)) {
            PayHelper.pay(activity, order.getNotifyUrl(), order.getOrderId(), activity.payAmount, false);

        } else if (activity.selectedChannel.getPaychannel().equalsIgnoreCase(PayConstants.PAY_CHANNEL_UNIONPAY)
                || activity.selectedChannel.getPaychannel().equalsIgnoreCase(PayConstants.PAY_CHANNEL_UNIONCREDIT)) {
            // Both UnionPay constants start UnionPay with the order's tn value.
            UnionPayLauncher.startUnionPay(activity, model.getData().getTn(), "");
        } else if (activity.selectedChannel.getPaychannel().equalsIgnoreCase(PayConstants.PAY_CHANNEL_HEEPAY)) {
            // Without an agent id no Heepay payment is started, and no message is shown.
            if (!TextUtils.isEmpty(order.getAgentid())) {
                PayHelper.payByHeepay(activity, order.getAccesstoken(), order.getAgentid(),
                        order.getOrderId());
            }
        } else if (activity.selectedChannel.getPaychannel().equalsIgnoreCase(PayConstants.PAY_CHANNEL_IAPPPAY)) {
            // This channel opens the order's pay URL in the common web page instead of calling an
            // SDK.
            UiHelper.openCommonWebWithOptions(activity.context, null, order.getPayUrl(), false, false, false, -1);
        } else if (activity.selectedChannel.getPaychannel().equalsIgnoreCase(PayConstants.PAY_CHANNEL_WEIXIN)) {
            PayHelper.payByWeixin(activity, order.getWeixin());
        }
    }


}
