/*
 * Lists purchase results for a ListView, one row per ShoppingResultModel, showing the goods name
 * and an HTML count from order_pay_goods_count with the model's num. Rows use the holder pattern,
 * with the text views found once on inflation and kept in the view's tag; setResults swaps in a
 * new list and refreshes the rows.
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
import com.norretia.duobao.model.ShoppingResultModel;
import com.norretia.duobao.util.UiHelper;

import java.util.ArrayList;
import java.util.List;

public class PayResultAdapter extends BaseAdapter
{

    private LayoutInflater inflater;
    private List<ShoppingResultModel> results = new ArrayList<ShoppingResultModel>();
    private Context context;

    /**
     * results is held by reference; passing null here, unlike through setResults, leaves getCount
     * to throw NullPointerException.
     */
    public PayResultAdapter(Context context, List<ShoppingResultModel> results)
    {
        inflater = LayoutInflater.from(context);
        this.results = results;
        this.context = context;
    }

    @Override
    public int getCount()
    {
        return results.size();
    }

    /**
     * A null list is ignored, so the current rows stay and no refresh is sent.
     */
    public void setResults(List<ShoppingResultModel> results)
    {
        if (results != null)
        {
            this.results = results;
            notifyDataSetChanged();
        }
    }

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
        PayResultViewHolder holder = null;
        if (convertView == null)
        {
            holder = new PayResultViewHolder();
            convertView = inflater.inflate(R.layout.item_pay_result, null);
            // The item_pay_result layout is read with the same view ids as the order goods row.
            holder.nameView = UiHelper.findView(convertView,R.id.item_pay_order_name);
            holder.countView = UiHelper.findView(convertView,R.id.item_pay_order_count);
            convertView.setTag(holder);
        } else
        {
            holder = (PayResultViewHolder) convertView.getTag();
        }

        ShoppingResultModel shopppingResultModel = results.get(position);
        holder.nameView.setText(shopppingResultModel.getG_name());
        holder.countView.setText(Html.fromHtml(context.getResources().getString(R.string.order_pay_goods_count, shopppingResultModel.getNum())));
        return convertView;
    }

    public final class PayResultViewHolder
    {
        public TextView nameView;
        public TextView countView;
    }

}
