package com.norretia.duobao.adapter;

import android.view.View;

class SetDefaultAddressClickListener implements View.OnClickListener {

	final int position;

	final ManagerAddressAdapter adapter;

	SetDefaultAddressClickListener(ManagerAddressAdapter adapter, int position) {
		this.position = position;
		this.adapter = adapter;
	}

	@Override
	public void onClick(View view) {

		adapter.addresses.get(position).setIsSelected(true);
		// Keeps this address selected, saves the whole list, then rebinds it so the rows
		// redraw.
		adapter.addressManager.saveAddresses(adapter.addresses);
		adapter.setAddresses(adapter.addresses);
	}
}
