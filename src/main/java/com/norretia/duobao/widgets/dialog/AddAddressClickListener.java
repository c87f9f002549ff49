/*
 * Opens the add-or-modify address screen from an AddressDialog's button and then dismisses the
 * dialog.
 */
package com.norretia.duobao.widgets.dialog;

import android.view.View;

import com.norretia.duobao.activity.AddorModifyAddressActivity;
import com.norretia.duobao.util.UiHelper;

class AddAddressClickListener implements View.OnClickListener {
    final AddressDialog dialog;

    AddAddressClickListener(AddressDialog dialog) {
        this.dialog = dialog;
    }

    public void onClick(View view) {
        UiHelper.startActivityOptionallyFinish(this.dialog.context, AddorModifyAddressActivity.class, false);
        // Dismissed after the launch so the dialog does not stay over the new screen.
        this.dialog.dismiss();
    }
}
