/*
 * Shows a list of address names and hands row taps to an OnAddressSelectedListener supplied by the
 * caller. Each bind attaches a new SelectPositionClickListener built from this adapter and the row
 * position, and that class decides what reaches the callback. The list is held by reference, so a
 * caller that changes it must notify the adapter itself.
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
import com.norretia.duobao.model.SingleAddressCellModel;
import com.norretia.duobao.util.UiHelper;

import java.util.ArrayList;

public  class SelectPositionAdapter extends RecyclerView.Adapter {
    OnAddressSelectedListener listener;
    ArrayList<SingleAddressCellModel> addresses;
    private Context context;

    public SelectPositionAdapter(Context ctx, ArrayList<SingleAddressCellModel> addrs, OnAddressSelectedListener listener) {
        this.context = ctx;
        this.addresses = addrs;
        this.listener = listener;
    }


    /**
     * Receives the chosen name together with the full cell model for that row.
     */
    public interface OnAddressSelectedListener {
        void onAddressSelected(String selected, SingleAddressCellModel cellModel);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindAddress((AddressViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    public AddressViewHolder inflateViewHolder(ViewGroup parent, int type){
        View view = LayoutInflater.from(context).inflate(R.layout.item_select_position_popup, parent, false);
        return new AddressViewHolder(view);
    }

    /**
     * The click listener captures the position at bind time; a row rebound at another position
     * gets a new listener, so the index stays in step with the name shown.
     */
    public void bindAddress(AddressViewHolder holder, int position){
        holder.nameText.setText(addresses.get(position).getName());
        holder.itemLayout.setOnClickListener(new SelectPositionClickListener(this,position));
    }


    /**
     * The list must be non-null; a null list makes this throw NullPointerException.
     */
    @Override
    public int getItemCount() {
        return addresses.size();
    }

    class AddressViewHolder extends RecyclerView.ViewHolder{
        TextView nameText;
        LinearLayout itemLayout;

        public AddressViewHolder(View itemView) {
            super(itemView);
            nameText = UiHelper.findView(itemView, R.id.tv_select_position_item);
            itemLayout = UiHelper.findView(itemView,R.id.ll_select_position_item);
        }
    }
}
