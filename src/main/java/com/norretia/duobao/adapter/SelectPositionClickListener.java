/*
 * On tap, passes the address at a fixed position to the adapter's listener, giving both its name
 * and the whole address model. The position is set when the listener is built.
 */
package com.norretia.duobao.adapter;

import android.view.View;

class SelectPositionClickListener implements View.OnClickListener {
    final SelectPositionAdapter adapter;
    final int position;

    SelectPositionClickListener(final SelectPositionAdapter adapter, final int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(final View v) {

        adapter.listener.onAddressSelected(
                adapter.addresses.get(position).getName(),
                adapter.addresses.get(position));
    }
};
