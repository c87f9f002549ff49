/*
 * Gives SelectPositionPopup outside-tap dismissal by comparing where a touch is released with the
 * top of the pop_layout view inside the popup.
 */
package com.norretia.duobao.widgets;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;

import com.norretia.duobao.R;

class SelectPopupTouchListener implements View.OnTouchListener {
    final SelectPositionPopup popup;

    SelectPopupTouchListener(SelectPositionPopup popup) {
        this.popup = popup;
    }

    @SuppressLint({"ClickableViewAccessibility"})
    public boolean onTouch(View view, MotionEvent event) {
        int top = this.popup.popupView.findViewById(R.id.pop_layout).getTop();
        int y = (int) event.getY();
        // A release above the top of pop_layout, on the dimmed area,
        // dismisses the popup.
        if (event.getAction() == MotionEvent.ACTION_UP && y < top) {
            this.popup.dismiss();
        }

        // Consumes every touch on the popup view, whether or not that touch dismisses.
        return true;
    }
}
