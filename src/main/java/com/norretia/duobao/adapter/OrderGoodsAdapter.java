/*
 * Lists order goods for a ListView, one row per ShoppingListModel, showing the goods name and an
 * HTML-formatted count built from the order_pay_goods_count string and the model's number. getView
 * follows the holder pattern: a new row is inflated and its two text views are stored in an
 * OrderGoodsViewHolder kept in the view's tag, and a recycled row reads them back.
 */
package com.norretia.duobao.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norretia.duobao.R;
import com.norretia.duobao.model.ShoppingListModel;
import com.norretia.duobao.util.UiHelper;

import java.util.ArrayList;
import java.util.List;

public class OrderGoodsAdapter extends BaseAdapter
{

    private LayoutInflater inflater;
    private List<ShoppingListModel> goods = new ArrayList<ShoppingListModel>();
    private Context context;

    /**
     * The caller's list is kept by reference in place of the empty default, so later changes to it
     * show after notifyDataSetChanged; a null list makes getCount throw NullPointerException.
     */
    public OrderGoodsAdapter(Context context, List<ShoppingListModel> list)
    {
        inflater = LayoutInflater.from(context);
        this.goods = list;
        this.context = context;
    }

    @Override
    public int getCount()
    {
        return goods.size();
    }

    /**
     * Rows are read by position straight from goods; getItem and getItemId return null and 0 for
     * every position.
     */
    @Override
    public Object getItem(int position)
    {
        return null;
    }

    @Override
    public long getItemId(int position)
    {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        OrderGoodsViewHolder holder = null;
        if (convertView == null)
        {
            holder = new OrderGoodsViewHolder();
            convertView = inflater.inflate(R.layout.item_pay_order_goods_list, null);
            holder.nameView = UiHelper.findView(convertView,R.id.item_pay_order_name);
            holder.countView = UiHelper.findView(convertView,R.id.item_pay_order_count);
            convertView.setTag(holder);
        } else
        {
            holder = (OrderGoodsViewHolder) convertView.getTag();
        }

        ShoppingListModel listModel = goods.get(position);
        holder.nameView.setText(listModel.getGoods().getG_name());
        holder.countView.setText(Html.fromHtml(context.getResources().getString(R.string.order_pay_goods_count, listModel.getNumber())));
        return convertView;
    }

    public final class OrderGoodsViewHolder
    {
        public TextView nameView;
        public TextView countView;
    }

}
