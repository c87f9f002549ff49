/*
 * Forwards a click to ManagerAddressActivity.confirmSelectedAddress, whichever view was clicked.
 */
package com.norretia.duobao.activity;

import android.view.View;

class ManagerAddressClickListener implements View.OnClickListener {
    final ManagerAddressActivity activity;

    ManagerAddressClickListener(ManagerAddressActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.confirmSelectedAddress();
    }
}
