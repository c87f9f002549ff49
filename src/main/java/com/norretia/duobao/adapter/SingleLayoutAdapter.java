/*
 * Adapter whose rows all use one layout resource. getView gets a possibly recycled holder, binds
 * the item through bindItemAt and returns the holder's view. bindItemAt calls bindItem by default,
 * and subclasses override whichever hook they need.
 */
package com.norretia.duobao.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class SingleLayoutAdapter<T> extends BaseListAdapter<T> {

    /**
     * -1 means no position has been set.
     */
    protected int selectedPosition = -1;

    /**
     * 单一布局的资源ID
     */
    private int layoutResId;

    public SingleLayoutAdapter(Context context, List<T> items, int layoutResId) {
        super(context, items);
        this.layoutResId = layoutResId;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ListItemHolder holder = createViewHolder(convertView, parent, layoutResId, position);
        T entity = getItem(position);
        // A null item skips binding, so the row keeps whatever the recycled view last showed.
        if (entity != null) {
            bindItemAt(holder, entity, position);
        }
        return holder.getConvertView();
    }

    public void bindItem(ListItemHolder holder, T entity) {
    }

    public void bindItemAt(ListItemHolder holder, T entity, int position) {
        bindItem(holder, entity);
    }


    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        this.notifyDataSetChanged();
    }
}
