/*
 * Binds payment channel rows on top of SingleLayoutAdapter: each row shows the channel icon loaded
 * from its URL and its name, plus a selected or unselected marker image.
 */
package com.norretia.duobao.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.norretia.duobao.R;
import com.norretia.duobao.model.PayChannelModel;

import java.util.List;

public class PayChannelAdapter extends SingleLayoutAdapter<PayChannelModel>
{

    public PayChannelAdapter(Context context, List<PayChannelModel> items, int layoutId)
    {
        super(context, items, layoutId);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        return super.getView(position, convertView, parent);
    }

    @Override
    public void bindItem(ListItemHolder holder, PayChannelModel item)
    {
        super.bindItem(holder, item);
    }

    /**
     * The inherited selectedPosition decides the marker: only the row whose position equals it
     * gets select_pay_way, every other row gets select_no_pay_way, so each bind resets a recycled
     * row's marker.
     */
    @Override
    public void bindItemAt(ListItemHolder holder, PayChannelModel item, int position)
    {
        super.bindItemAt(holder, item, position);
        holder.setImageUrl(R.id.pay_way_icon, item.getImg());
        holder.setText(R.id.pay_way_name,item.getName());
        if (position == this.selectedPosition)
        {
            holder.setImageResource(R.id.pay_way_select_imageview,R.drawable.select_pay_way);
        } else
        {
            holder.setImageResource(R.id.pay_way_select_imageview,R.drawable.select_no_pay_way);
        }
    }

    @Override
    public void setSelectedPosition(int position)
    {
        super.setSelectedPosition(position);
    }
}
