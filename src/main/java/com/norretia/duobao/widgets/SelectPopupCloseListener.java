/*
 * Dismisses its SelectPositionPopup when the close view is clicked, with no other effect.
 */
package com.norretia.duobao.widgets;

import android.view.View;

class SelectPopupCloseListener implements View.OnClickListener {
    final SelectPositionPopup popup;

    SelectPopupCloseListener(SelectPositionPopup popup) {
        this.popup = popup;
    }

    public void onClick(View view) {
        this.popup.dismiss();
    }
}
