/*
 * Base list adapter that holds a context and a list of items for subclasses. Counts, item lookups
 * and isEmpty treat a null or empty list as zero rows. Row views are built through ListItemHolder
 * by subclasses that override getView.
 */
package com.norretia.duobao.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.norretia.duobao.util.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseListAdapter<T> extends BaseAdapter {
    protected List<T> items;
    protected Context context;

    public BaseListAdapter(Context context, List<T> items) {
        this.context = context;
        // A null or empty list is replaced by a new ArrayList, so the caller's list is only shared
        // when it already has items.
        if (CollectionUtils.isNullOrEmpty(items)) {
            this.items = new ArrayList<T>();
        } else {
            this.items = items;
        }
    }

    @Override
    public int getCount() {
        return CollectionUtils.isNullOrEmpty(items) ? 0 : items.size();
    }

    @Override
    public T getItem(int position) {
        return CollectionUtils.isNullOrEmpty(items) ? null : items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Returns no view here. Subclasses such as SingleLayoutAdapter override this.
        return null;
    }

    /**
     * 创建ViewHolder
     */
    protected ListItemHolder createViewHolder(View convertView, ViewGroup parent, int layoutResId, int position) {
        return ListItemHolder.get(convertView, parent, layoutResId, position);
    }

    public boolean isEmpty() {
        return CollectionUtils.isNullOrEmpty(items);
    }

    public List<T> getItems() {
        return items;
    }
}
