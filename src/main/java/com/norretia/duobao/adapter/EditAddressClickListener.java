/*
 * Opens AddorModifyAddressActivity for the address at this row. The address is passed as a
 * Serializable extra under "modify_address" and its index under "modify_address_position".
 */
package com.norretia.duobao.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.norretia.duobao.activity.AddorModifyAddressActivity;

class EditAddressClickListener implements View.OnClickListener {

    final int position;

    final ManagerAddressAdapter adapter;

    EditAddressClickListener(ManagerAddressAdapter adapter, int position) {
        this.position = position;
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putSerializable("modify_address", adapter.addresses.get(position));
        bundle.putInt("modify_address_position", position);
        intent.setClass(adapter.context, AddorModifyAddressActivity.class);
        intent.putExtras(bundle);
        // Android rejects starting an activity from a non-Activity context unless this flag is
        // set.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        adapter.context.startActivity(intent);
    }
}
