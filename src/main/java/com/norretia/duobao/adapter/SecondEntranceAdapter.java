/*
 * Fills the home screen's secondary entrance items with a title and an icon. Each holder registers
 * a SecondEntranceClickListener once when it is created. Binding only places the current model in
 * the item layout's tag for that listener to read. The adapter owns its entrance list and copies
 * new models into it with setEntrances.
 */
package com.norretia.duobao.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norretia.duobao.R;
import com.norretia.duobao.model.HomeSecondEntranceModel;
import com.norretia.duobao.util.CollectionUtils;
import com.norretia.duobao.util.UiHelper;
import com.norretia.duobao.widgets.HttpImageView;

import java.util.ArrayList;
import java.util.List;

public class SecondEntranceAdapter extends RecyclerView.Adapter<SecondEntranceAdapter.EntranceViewHolder> {

    Context context;

    private LayoutInflater inflater;
    /**
     * Starts empty and is never replaced, only cleared and refilled, so later changes to the
     * caller's list do not reach it.
     */
    private List<HomeSecondEntranceModel> entrances = new ArrayList<HomeSecondEntranceModel>();

    class EntranceViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout itemLayout;
        private HttpImageView iconView;
        private TextView titleView;

        public EntranceViewHolder(View entranceView) {
            super(entranceView);

            titleView = UiHelper.findView(entranceView, R.id.tv_title);
            iconView = UiHelper.findView(entranceView, R.id.hiv_icon);
            itemLayout = UiHelper.findView(entranceView, R.id.rl_item_second_entrance);

            // The listener is created once per holder and gets the holder and the adapter, so
            // rebinding does not need to create new listeners.
            itemLayout.setOnClickListener(new SecondEntranceClickListener(this, SecondEntranceAdapter.this));
        }
    }

    public SecondEntranceAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(this.context);
    }

    @Override
    public EntranceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = inflater.inflate(R.layout.item_second_entrance_layout, parent, false);
        return new EntranceViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(EntranceViewHolder holder, int position) {
        HomeSecondEntranceModel model = entrances.get(position);
        // A null model leaves the title, icon and tag from the holder's previous binding in place.
        if(model != null) {
            holder.titleView.setText(model.getTitle());
            holder.iconView.setImageUrl(model.getImg());
            // The tag carries the bound model to the click listener registered when the holder was
            // created.
            holder.itemLayout.setTag(model);
        }
    }

    @Override
    public int getItemCount() {
        return CollectionUtils.isNullOrEmpty(entrances) ? 0 : entrances.size();
    }

    public void setEntrances(List<HomeSecondEntranceModel> models) {
        // A null or empty list is ignored and the previous entrances stay on screen. Otherwise the
        // contents are replaced and the whole list is redrawn.
        if(!CollectionUtils.isNullOrEmpty(models)) {
            entrances.clear();
            entrances.addAll(models);
            notifyDataSetChanged();
        }
    }
}
