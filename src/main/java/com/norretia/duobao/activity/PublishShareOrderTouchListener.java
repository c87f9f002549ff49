/*
 * Makes the post text field's cursor visible as soon as the field is touched.
 */
package com.norretia.duobao.activity;

import android.view.MotionEvent;
import android.view.View;

class PublishShareOrderTouchListener implements View.OnTouchListener {

    final PublishShareOrderActivity activity;

    PublishShareOrderTouchListener(PublishShareOrderActivity publishShareOrderActivity) {
        this.activity = publishShareOrderActivity;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        this.activity.contentEdit.setCursorVisible(true);
        // Returning false leaves the touch unconsumed, so the text field still handles it
        // normally.
        return false;
    }
}
