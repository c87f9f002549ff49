/*
 * Click handler for one address row. It selects the row at its fixed position, then saves and
 * rebinds the adapter's whole address list.
 */
package com.norretia.duobao.adapter;

import android.view.View;

class SelectAddressClickListener implements View.OnClickListener {

	/**
	 * Captured at construction and passed unchanged to selectItem.
	 */
	final int position;

	final ManagerAddressAdapter adapter;

	SelectAddressClickListener(ManagerAddressAdapter adapter, int position) {
		this.position = position;
		this.adapter = adapter;
	}

	@Override
	public void onClick(View view) {
		adapter.selectItem(position);
		// Saves the list and rebinds it after selectItem, so storage and the display both reflect
		// what selectItem changed.
		adapter.addressManager.saveAddresses(adapter.addresses);
		adapter.setAddresses(adapter.addresses);
	}
}
