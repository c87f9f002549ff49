/*
 * Loads the available payment channels for OrderPayActivity and builds its channel list. A
 * non-empty result shows payContentLayout, stores the channels sorted by
 * PayChannelComparator.sortByIndex and calls setupPayChannelList. A null or empty list leaves the
 * screen as it was, while a failed request hides the payment area.
 */
package com.norretia.duobao.activity;

import android.view.View;

import com.android.volley.error.VolleyError;
import com.norretia.duobao.model.ChannelBaseModel;
import com.norretia.duobao.util.EmptyViewController;
import com.norretia.duobao.util.PayChannelComparator;

class OrderPayChannelCallback extends EmptyViewController.ModelJsonListener<ChannelBaseModel> {
    final OrderPayActivity activity;

    OrderPayChannelCallback(OrderPayActivity orderPayActivity, EmptyViewController emptyViewController) {
        emptyViewController.super();
        this.activity = orderPayActivity;
    }

    @Override
    protected boolean isSilent() {
        // True once payChannels has been filled by an earlier response, false on the first load.
        return this.activity.payChannels != null;
    }

    @Override
    protected void onDataReceived(ChannelBaseModel model) {
        if (model.getData() != null && !model.getData().isEmpty()) {
            this.activity.payContentLayout.setVisibility(View.VISIBLE);
            this.activity.payChannels = PayChannelComparator.sortByIndex(model.getData());
            this.activity.setupPayChannelList();
        }
    }

    @Override
    public void onFailure(VolleyError error, Throwable throwable) {
        super.onFailure(error, throwable);
        this.activity.payContentLayout.setVisibility(View.GONE);
    }
}
