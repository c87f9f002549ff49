/*
 * Builds and reuses the row view for a list adapter: get either inflates the layout and tags the
 * new view with its holder, or reads the holder back from a recycled view's tag. findView caches
 * lookups by id, and the setters fetch a view through it, apply one value and return the holder so
 * calls can be chained.
 */
package com.norretia.duobao.adapter;

import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.norretia.duobao.widgets.HttpImageView;

/**
 * ListView专用
 */
public class ListItemHolder {
    private final SparseArray<View> views;
    private final View convertView;
    private final ViewGroup parent;
    private final int position;

    private ListItemHolder(ViewGroup parent, int layoutId, int position) {
        this.position = position;
        this.views = new SparseArray<View>();
        this.parent = parent;
        convertView = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
        convertView.setTag(this);
    }

    /**
     * A non-null convertView must have been produced by this class, since its tag is cast straight
     * to ListItemHolder; layoutId and position are then not used.
     */
    public static ListItemHolder get(View convertView, ViewGroup parent,
                                     int layoutId, int position) {
        if (convertView == null) {
            return new ListItemHolder(parent, layoutId, position);
        }
        return (ListItemHolder) convertView.getTag();
    }

    public View getConvertView() {
        return convertView;
    }

    /**
     * Lookups are cached by id, so findViewById runs once per id per row view. The cast is
     * unchecked, so a wrong T fails with ClassCastException where the result is assigned, as in
     * the setters below.
     */
    @SuppressWarnings("unchecked")
    public <T extends View> T findView(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = convertView.findViewById(viewId);
            views.put(viewId, view);
        }
        return (T) view;
    }

    public ListItemHolder setText(int viewId, CharSequence text) {
        TextView view = findView(viewId);
        view.setText(text);
        return this;
    }

    public ListItemHolder setImageResource(int viewId, int resId) {
        ImageView view = findView(viewId);
        view.setImageResource(resId);
        return this;
    }

    public ListItemHolder setImageUrl(int viewId, String imageUrl) {
        HttpImageView view = findView(viewId);
        view.setImageUrl(imageUrl);
        return this;
    }

    public int getPosition() {
        return position;
    }

}
