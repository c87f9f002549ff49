/*
 * Binds each payment channel's icon and name into a row for RechargeActivity's channel list, and
 * preselects the first row when nothing is chosen yet.
 */
package com.norretia.duobao.activity;

import android.content.Context;

import com.norretia.duobao.R;
import com.norretia.duobao.adapter.ListItemHolder;
import com.norretia.duobao.adapter.SingleLayoutAdapter;
import com.norretia.duobao.model.PayChannelModel;

import java.util.List;

class RechargePayChannelAdapter extends SingleLayoutAdapter<PayChannelModel> {

    final RechargeActivity activity;

    RechargePayChannelAdapter(RechargeActivity rechargeActivity, Context context, List<PayChannelModel> list, int layoutResId) {
        super(context, list, layoutResId);
        this.activity = rechargeActivity;
    }

    @Override
    public void bindItem(ListItemHolder item, PayChannelModel channel) {
        // preselect the first channel when nothing has been chosen yet
        if (item.getPosition() == 0 && activity.selectedPayWayPosition == -1) {
            item.setImageResource(R.id.pay_way_select_imageview, R.drawable.select_pay_way);
            activity.selectedPayWayPosition = 0;
            activity.selectedPayWayView = item.getConvertView();
            activity.selectedPayChannel = activity.payChannels.get(activity.selectedPayWayPosition);
        }
        item.setImageUrl(R.id.pay_way_icon, channel.getImg());
        item.setText(R.id.pay_way_name, channel.getName());
    }
}
