/*
 * Lists the user's addresses in one of two modes: mode 0 shows an edit arrow on each row, and any
 * other mode shows checked or unchecked icons for choosing an address. The adapter holds the
 * caller's list itself and keeps selection as a flag on each AddressModel. selectItem,
 * noneSelected and getSelectedIndex all read or write these flags, and binding row 0 selects the
 * first address when none is selected. Row taps, checked-icon taps and unchecked-icon taps go to
 * separate listener classes, each built with this adapter and the row index.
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
import com.norretia.duobao.data.AddressManager;
import com.norretia.duobao.model.AddressModel;
import com.norretia.duobao.util.UiHelper;

import java.util.ArrayList;

public class ManagerAddressAdapter extends RecyclerView.Adapter {

	Context context;
	/**
	 * This is the list passed in, not a copy; selection flags set here are visible to the caller.
	 */
	ArrayList<AddressModel> addresses;
	AddressManager addressManager;
	private int displayMode = 0;

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
		bindAddressItem((AddressViewHolder) holder, i);
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
		return createAddressViewHolder(viewGroup, viewType);
	}

	public ManagerAddressAdapter(Context context,
			ArrayList<AddressModel> addresses, int mode) {
		this.context = context;
		this.addresses = addresses;
		this.displayMode = mode;
		addressManager = AddressManager.getInstance();
	}

	public AddressViewHolder createAddressViewHolder(ViewGroup viewGroup,
			int viewType) {
		return new AddressViewHolder(LayoutInflater.from(context).inflate(
				R.layout.item_manerger_address_layout, viewGroup, false));

	}

	public void bindAddressItem(AddressViewHolder holder, final int i) {
		// Both are reset first because holders are recycled; later branches turn views back on per
		// row.
		holder.checkedIcon.setVisibility(View.GONE);
		holder.defaultTitle.setVisibility(View.GONE);
		holder.itemLayout.setOnClickListener(new EditAddressClickListener(this, i));

		if (i == 0) {
			// Makes sure one address is selected when the list is first shown, by changing the
			// model during binding.
			if (noneSelected()) {
				addresses.get(0).setIsSelected(true);
			}
			holder.divider.setVisibility(View.VISIBLE);
			// Only row 0 can carry the default label, shown when its isdef is "1".
			if (addresses.get(i).getIsdef().equals("1")) {
				holder.defaultAddressText.setVisibility(View.VISIBLE);
				holder.defaultTitle.setVisibility(View.GONE);
			} else {
				holder.defaultAddressText.setVisibility(View.GONE);
				holder.defaultTitle.setVisibility(View.GONE);
			}
		}
		// Row 1 shows the divider and heading only when row 0 is the default address, which
		// separates the default from the rest.
		if (1 == i && addresses.get(0).getIsdef().equals("1")) {
			holder.divider.setVisibility(View.VISIBLE);
			holder.defaultTitle.setVisibility(View.VISIBLE);
		} else if (1 == i) {
			holder.divider.setVisibility(View.GONE);
			holder.defaultTitle.setVisibility(View.GONE);
		}
		if (i > 0) {
			holder.defaultAddressText.setVisibility(View.GONE);
		}
		if (addresses.get(i).isSelected()) {
			holder.checkedIcon.setVisibility(View.VISIBLE);
			holder.uncheckedIcon.setVisibility(View.GONE);
			holder.arrowIcon.setVisibility(View.GONE);
		} else {
			holder.checkedIcon.setVisibility(View.GONE);
			holder.uncheckedIcon.setVisibility(View.VISIBLE);
			holder.arrowIcon.setVisibility(View.GONE);
		}

		// Mode 0 overrides the selection icons just set and shows only the arrow.
		if (displayMode == 0) {
			holder.checkedIcon.setVisibility(View.GONE);
			holder.uncheckedIcon.setVisibility(View.GONE);
			holder.arrowIcon.setVisibility(View.VISIBLE);
		} else {
			holder.arrowIcon.setVisibility(View.GONE);
		}

		holder.usernameText.setText(addresses.get(i).getName());
		holder.phoneText.setText(addresses.get(i).getPhone());
		// Builds one line from the province, the city, the area with all whitespace removed, the
		// town with the dont_need_select text removed, and the detail, with no separators.
		holder.addressText.setText(addresses.get(i).getProvince()
				+ addresses.get(i).getCity()
				+ addresses.get(i).getArea().replaceAll("\\s*", "")
				+ addresses
						.get(i)
						.getTown()
						.replace(
								context.getResources().getString(
										R.string.dont_need_select), "")
				+ addresses.get(i).getDetail());
		// The checked icon uses SetDefaultAddressClickListener and the unchecked icon uses
		// SelectAddressClickListener, both for this row.
		holder.checkedIcon.setOnClickListener(new SetDefaultAddressClickListener(this, i));
		holder.uncheckedIcon.setOnClickListener(new SelectAddressClickListener(this, i));

	}

	/**
	 * Single selection: only the given index is set, and an index outside the list clears every
	 * flag.
	 */
	public void selectItem(int index) {
		for (int i = 0; i < addresses.size(); i++) {
			if (i == index) {
				addresses.get(i).setIsSelected(true);
			} else {
				addresses.get(i).setIsSelected(false);
			}
		}
	}

	/**
	 * Returns true for an empty list.
	 */
	public boolean noneSelected() {
		boolean result = true;
		for (int i = 0; i < addresses.size(); i++) {
			if (addresses.get(i).isSelected()) {
				result = false;
				break;
			}
		}
		return result;
	}

	/**
	 * Returns the first selected index, or -1 when nothing is selected or the list is empty.
	 */
	public int getSelectedIndex() {
		int index = -1;
		for (int i = 0; i < addresses.size(); i++) {
			if (addresses.get(i).isSelected()) {
				index = i;
				break;
			}
		}
		return index;
	}

	@Override
	public int getItemCount() {
		return addresses != null ? addresses.size() : 0;
	}

	/**
	 * Replaces the held list reference and redraws every row.
	 */
	public void setAddresses(ArrayList<AddressModel> addresses) {
		this.addresses = addresses;
		notifyDataSetChanged();
	}

	class AddressViewHolder extends RecyclerView.ViewHolder {
		RelativeLayout itemLayout;
		TextView defaultTitle, defaultAddressText, usernameText, phoneText,
				addressText;
		ImageView checkedIcon, uncheckedIcon, arrowIcon;
		View divider;

		public AddressViewHolder(View view) {
			super(view);
			itemLayout = UiHelper.findView(view,
					R.id.rl_address_item);
			defaultTitle = UiHelper.findView(view,
					R.id.tv_confirm_address_defualt_title);
			defaultAddressText = UiHelper.findView(view,
					R.id.tv_confirm_address_defualt_title_address);
			checkedIcon = UiHelper.findView(view,
					R.id.iv_confirm_address_defualt_checked);
			uncheckedIcon = UiHelper.findView(view,
					R.id.iv_confirm_address_defualt_not_checked);
			arrowIcon = UiHelper.findView(view,
					R.id.iv_confirm_address_arrow);
			usernameText = UiHelper.findView(view,
					R.id.tv_confirm_address_defualt_username);
			phoneText = UiHelper.findView(view,
					R.id.tv_confirm_address_defualt_phone);
			addressText = UiHelper.findView(view,
					R.id.tv_confirm_address_defualt_address);
			divider = UiHelper.findView(view, R.id.view_manager_divider);
		}
	}

}
