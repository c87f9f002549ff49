/*
 * Click listener for the empty panel's goto button. On each click it reads the controller's
 * gotoDuobaoCallback and calls it only when one is set.
 */
package com.norretia.duobao.util;

import android.view.View;

class GotoDuobaoClickListener implements View.OnClickListener {

    final EmptyViewController controller;

    /**
     * Creates a new instance of GotoDuobaoClickListener.
     */
    GotoDuobaoClickListener(EmptyViewController controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(View v) {
        if (controller.gotoDuobaoCallback != null) {
            controller.gotoDuobaoCallback.onGotoDuobao();
        }

    }

}
