/*
 * Loads payment channels and recharge info for RechargeActivity. A reply shows the content layout
 * and enables the pay button, then stores the channels sorted by index and builds the channel
 * list. Last, it stores recharge_info and shows the reward description. A failed request
 * re-enables the pay button as well, so a failed load still leaves it tappable.
 */
package com.norretia.duobao.activity;

import android.view.View;

import com.android.volley.error.VolleyError;
import com.norretia.duobao.model.ChannelBaseModel;
import com.norretia.duobao.util.EmptyViewController;
import com.norretia.duobao.util.PayChannelComparator;

class RechargeChannelCallback extends EmptyViewController.ModelJsonListener<ChannelBaseModel> {

    final RechargeActivity activity;

    RechargeChannelCallback(RechargeActivity rechargeActivity, EmptyViewController emptyViewController) {
        // The qualified super call binds this listener to the given EmptyViewController, whose
        // inner class it extends.
        emptyViewController.super();
        this.activity = rechargeActivity;
    }

    @Override
    protected boolean isSilent() {
        // Always false, unlike the order screen's callback.
        return false;
    }

    @Override
    protected void onDataReceived(ChannelBaseModel model) {
        this.activity.contentLayout.setVisibility(View.VISIBLE);
        this.activity.payNowButton.setEnabled(true);
        this.activity.payChannels = PayChannelComparator.sortByIndex(model.getData());
        this.activity.initPayWayList();
        this.activity.rechargeInfo = model.getRecharge_info();
        this.activity.showRewardDesc();
    }

    @Override
    public void onFailure(VolleyError error, Throwable throwable) {
        super.onFailure(error, throwable);
        this.activity.payNowButton.setEnabled(true);
    }

    @Override
    protected boolean shouldShowServerMsg() {
        return super.shouldShowServerMsg();
    }
}
