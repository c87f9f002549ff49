/*
 * Abstract RecyclerView adapter base for share-order rows. It keeps the ShareOrderInfoModel list,
 * a numeric baseId parsed from a string and a shared inflater, and leaves holder creation and
 * binding to subclasses.
 */
package com.norretia.duobao.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;

import com.norretia.duobao.model.ShareOrderInfoModel;
import com.norretia.duobao.util.CollectionUtils;

import java.util.ArrayList;

public abstract class BaseShareOrderAdapter<T extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<T> {

    protected Context context;

    protected LayoutInflater inflater;

    protected long baseId;

    private ArrayList<ShareOrderInfoModel> orders;

    public BaseShareOrderAdapter(Context context) {
        this.baseId = 0L;
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);
    }

    /**
     * An unparseable string, including null, prints the stack trace and resets baseId to 0; for
     * example "42" gives 42 and "4a" gives 0.
     */
    public void setBaseId(String baseIdStr) {
        try {
            this.baseId = Long.parseLong(baseIdStr);
        } catch (NumberFormatException e) {
            e.printStackTrace();
            this.baseId = 0L;
        }
    }

    /**
     * Replacing stores the caller's list itself, which may be null; appending needs a non-null
     * orders argument and creates the backing list on first use.
     */
    public void setOrders(boolean clear, ArrayList<ShareOrderInfoModel> orders) {
        if (clear) {
            this.orders = orders;
        } else {
            if (this.orders == null) {
                this.orders = new ArrayList<>();
            }

            this.orders.addAll(orders);
        }

        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return CollectionUtils.isNullOrEmpty(orders) ? 0 : orders.size();
    }

    public boolean isEmpty() {
        return CollectionUtils.isNullOrEmpty(orders);
    }

    public ShareOrderInfoModel getOrder(int position) {
        return CollectionUtils.isNullOrEmpty(orders) ? null : orders.get(position);
    }

    /**
     * Returns -1 for a null or empty list, otherwise the first index whose element equals order.
     */
    public int indexOfOrder(ShareOrderInfoModel order) {
        return CollectionUtils.isNullOrEmpty(orders) ? -1 : orders.indexOf(order);
    }
}
