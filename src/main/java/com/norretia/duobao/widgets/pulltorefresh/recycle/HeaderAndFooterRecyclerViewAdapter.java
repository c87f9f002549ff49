/*
 * Shows RecyclerView one list: headers first, then the inner adapter's items, then footers.
 * Positions map to the inner adapter by subtracting the header count. Headers and footers get
 * their own negative view types, so onCreateViewHolder can tell which stored view to wrap in a
 * FixedViewHolder; every other type goes to the inner adapter. An observer registered in the
 * constructor keeps the wrapper's notices in step with the inner adapter.
 */
package com.norretia.duobao.widgets.pulltorefresh.recycle;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Wraps an adapter and shows header views before its items and footer views after them. Changes
 * the inner adapter reports are passed on, shifted by the number of headers.
 */
public class HeaderAndFooterRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    // Header i has view type TYPE_HEADER_VIEW + i and footer i TYPE_FOOTER_VIEW + i, far below the
    // inner adapter's own types.
    private static final int TYPE_HEADER_VIEW = Integer.MIN_VALUE;
    /**
     * Integer.MIN_VALUE / 2 is -1073741824, so header types count up from -2147483648 and footer
     * types from here; the two ranges stay apart while there are fewer than 1073741824 headers.
     */
    private static final int TYPE_FOOTER_VIEW = Integer.MIN_VALUE / 2;

    private final RecyclerView.Adapter innerAdapter;
    private final List<View> headerViews = new ArrayList<View>();
    private final List<View> footerViews = new ArrayList<View>();

    public HeaderAndFooterRecyclerViewAdapter(RecyclerView.Adapter innerAdapter) {
        this.innerAdapter = innerAdapter;
        innerAdapter.registerAdapterDataObserver(new InnerDataObserver());
    }

    public void addHeaderView(View header) {
        headerViews.add(header);
        // The new header sits at index size - 1; the second header is announced at position 1,
        // which shifts every item and footer down one.
        notifyItemInserted(headerViews.size() - 1);
    }

    public void addFooterView(View footer) {
        footerViews.add(footer);
        // Counted after adding, so it gives the new footer's position, the last one.
        notifyItemInserted(getItemCount() - 1);
    }

    public boolean isHeader(int position) {
        return position >= 0 && position < headerViews.size();
    }

    public boolean isFooter(int position) {
        // With 2 headers, 10 items and 1 footer, only position 12 is a footer.
        return position >= headerViews.size() + innerAdapter.getItemCount() && position < getItemCount();
    }

    @Override
    public int getItemCount() {
        return headerViews.size() + innerAdapter.getItemCount() + footerViews.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (isHeader(position)) {
            return TYPE_HEADER_VIEW + position;
        }
        int innerCount = innerAdapter.getItemCount();
        if (isFooter(position)) {
            // The footer's index is added to its base: in that example position 12 gives
            // TYPE_FOOTER_VIEW + 0.
            return TYPE_FOOTER_VIEW + position - headerViews.size() - innerCount;
        }
        // Inner view types must stay outside both negative ranges, or onCreateViewHolder would
        // take them for a header or footer.
        return innerAdapter.getItemViewType(position - headerViews.size());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = null;
        // A header's type offset is its list index, so subtracting the base gives the view back.
        if (viewType >= TYPE_HEADER_VIEW && viewType < TYPE_HEADER_VIEW + headerViews.size()) {
            view = headerViews.get(viewType - TYPE_HEADER_VIEW);
        } else if (viewType >= TYPE_FOOTER_VIEW && viewType < TYPE_FOOTER_VIEW + footerViews.size()) {
            view = footerViews.get(viewType - TYPE_FOOTER_VIEW);
        }
        if (view == null) {
            return innerAdapter.onCreateViewHolder(parent, viewType);
        }
        // Headers and footers take the full width.
        if (view.getLayoutParams() == null) {
            view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        return new FixedViewHolder(view);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Fixed views need no binding; only item positions reach the inner adapter, moved back by
        // the header count.
        if (!isHeader(position) && !isFooter(position)) {
            innerAdapter.onBindViewHolder(holder, position - headerViews.size());
        }
    }

    static class FixedViewHolder extends RecyclerView.ViewHolder {
        FixedViewHolder(View itemView) {
            super(itemView);
        }
    }

    class InnerDataObserver extends RecyclerView.AdapterDataObserver {
        @Override
        public void onChanged() {
            // A whole-list change has no range to shift, so the whole wrapped list is redrawn.
            notifyDataSetChanged();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            notifyItemRangeChanged(positionStart + headerViews.size(), itemCount);
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            notifyItemRangeInserted(positionStart + headerViews.size(), itemCount);
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            notifyItemRangeRemoved(positionStart + headerViews.size(), itemCount);
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            int headerCount = headerViews.size();
            for (int i = 0; i < itemCount; i++) {
                // The range move is reported one item at a time, each shifted by the header count;
                // with 2 headers, moving inner item 0 to 3 is announced as 2 to 5.
                notifyItemMoved(fromPosition + headerCount + i, toPosition + headerCount + i);
            }
        }
    }
}
