/*
 * Generic RecyclerView adapter base that holds a list of items of type M and leaves view creation
 * and binding to subclasses, while it supplies the item count, lookup and a shared inflater.
 */
package com.norretia.duobao.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;

import com.norretia.duobao.util.CollectionUtils;

import java.util.ArrayList;

public abstract class BaseRankAdapter<T extends RecyclerView.ViewHolder, M> extends RecyclerView.Adapter<T> {
    protected Context context;

    protected LayoutInflater inflater;

    private ArrayList<M> items;

    public BaseRankAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);
    }

    /**
     * With clear, the given list itself becomes the backing list and may be null. Without clear,
     * the backing list is created on first use and items is appended, so items must not be null in
     * that case.
     */
    public void setItems(boolean clear, ArrayList<M> items) {
        if (clear) {
            this.items = items;
        } else {
            if (this.items == null) {
                this.items = new ArrayList<>();
            }

            this.items.addAll(items);
        }

        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return CollectionUtils.isNullOrEmpty(items) ? 0 : items.size();
    }

    public boolean isEmpty() {
        return CollectionUtils.isNullOrEmpty(items);
    }

    /**
     * Returns null when the list is null or empty; any other out-of-range position throws from
     * ArrayList.get.
     */
    public M getItem(int position) {
        return CollectionUtils.isNullOrEmpty(items) ? null : items.get(position);
    }

    public int indexOfItem(M item) {
        return items == null ? -1 : items.indexOf(item);
    }
}
