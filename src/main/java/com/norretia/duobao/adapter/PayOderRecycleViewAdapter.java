/*
 * Shows the goods being paid for as a list of names with purchase quantities. The adapter keeps
 * the list it receives in the constructor by reference and has no setter, so the item count always
 * reflects that list's current size. Changes become visible only once the caller notifies the
 * adapter.
 */
package com.norretia.duobao.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norretia.duobao.R;
import com.norretia.duobao.model.ShoppingListModel;
import com.norretia.duobao.util.UiHelper;

import java.util.List;

/**
 * 支付界面，显示多购买的商品及数量列表信息adapter
 */
public class PayOderRecycleViewAdapter extends RecyclerView.Adapter<PayOderRecycleViewAdapter.PayOrderViewHolder> {
    /**
     * Both come from the constructor; getItemCount and onBindViewHolder read goodsList directly.
     */
    private Context context;
    private List<ShoppingListModel> goodsList;

    public PayOderRecycleViewAdapter(Context context, List<ShoppingListModel> goodsList) {
        this.context = context;
        this.goodsList = goodsList;
    }

    @Override
    public PayOrderViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each row is inflated from the adapter's own context instead of the parent's.
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_pay_order_goods_list, parent, false);
        return new PayOrderViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(PayOrderViewHolder holder, int position) {
        ShoppingListModel goods = goodsList.get(position);
        // The name comes from the nested goods object of each shopping entry.
        holder.nameView.setText(goods.getGoods().getG_name());
        // The quantity is formatted through the order_user_balance string resource, with getNumber
        // as its single argument.
        holder.countView.setText(String.format(context.getResources().getString(R.string.order_user_balance), goods.getNumber()));
    }

    @Override
    public int getItemCount() {
        return goodsList.size();
    }

    /**
     * Looks up the name and count views once per inflated row.
     */
    class PayOrderViewHolder extends RecyclerView.ViewHolder {

        TextView nameView;
        TextView countView;

        public PayOrderViewHolder(View itemView) {
            super(itemView);
            nameView = UiHelper.findView(itemView, R.id.item_pay_order_name);
            countView = UiHelper.findView(itemView, R.id.item_pay_order_count);
        }
    }
}
