/*
 * Shows one row per entry in the address list but styles each row by its position alone. The first
 * row hides the checked icon, the second sets the title to the choose-other-address text on a
 * white background, and later rows hide the title on a white background. The list passed in is
 * kept as it is, and only its size is read.
 */
package com.norretia.duobao.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norretia.duobao.R;
import com.norretia.duobao.model.WinRecordModel;
import com.norretia.duobao.util.UiHelper;

import java.util.ArrayList;

public class ConfirmAdrressAdapter extends RecyclerView.Adapter<ConfirmAdrressAdapter.AddressViewHolder> {

    private Context context;
    private ArrayList<WinRecordModel> addresses;

    /**
     * addresses must not be null, since getItemCount calls size on it directly.
     */
    public ConfirmAdrressAdapter(Context context, ArrayList<WinRecordModel> addresses){
        this.context = context;
        this.addresses = addresses;
    }

    @Override
    public AddressViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new AddressViewHolder(LayoutInflater.from(context).inflate(R.layout.item_confirm_address_default_address, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(AddressViewHolder addressViewHolder, int i) {
        // i is the adapter position, so with three addresses the rows get case 0, case 1 and the
        // default in that order; no WinRecordModel field is read here.
        switch (i){
            case 0:
                addressViewHolder.checkedIcon.setVisibility(View.GONE);
                break;
            case 1:
                addressViewHolder.titleText.setText(context.getResources().getString(R.string.confirm_address_choice_others));
                addressViewHolder.layout.setBackgroundColor(context.getResources().getColor(R.color.white));
                break;
            default:
                addressViewHolder.titleText.setVisibility(View.GONE);
                addressViewHolder.layout.setBackgroundColor(context.getResources().getColor(R.color.white));
                break;
        }
    }

    @Override
    public int getItemCount() {
        return addresses.size();
    }


    /**
     * Looks up the row's views once at creation, so binding needs no further findView calls.
     */
    class AddressViewHolder extends RecyclerView.ViewHolder{

        RelativeLayout layout;
        TextView titleText;
        TextView titleAddress;
        ImageView checkedIcon;
        TextView usernameText;
        TextView phoneText;
        TextView addressText;
        public AddressViewHolder(View itemView) {
            super(itemView);
            layout = UiHelper.findView(itemView, R.id.rl_confirm_address_item);
            titleText = UiHelper.findView(itemView, R.id.tv_confirm_address_defualt_title);
            titleAddress = UiHelper.findView(itemView, R.id.tv_confirm_address_defualt_title_address);
            checkedIcon = UiHelper.findView(itemView, R.id.iv_confirm_address_defualt_checked);
            usernameText = UiHelper.findView(itemView, R.id.tv_confirm_address_defualt_username);
            phoneText = UiHelper.findView(itemView, R.id.tv_confirm_address_defualt_phone);
            addressText = UiHelper.findView(itemView, R.id.tv_confirm_address_defualt_address);
        }
    }
}
