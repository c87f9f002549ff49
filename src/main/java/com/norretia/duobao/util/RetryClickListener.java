/*
 * Click listener for the empty panel's retry button. It forwards each click to the controller's
 * retryCallback and does nothing when none is set.
 */
package com.norretia.duobao.util;

import android.view.View;

class RetryClickListener implements View.OnClickListener {

    final EmptyViewController controller;

    /**
     * Creates a new instance of RetryClickListener.
     */
    RetryClickListener(EmptyViewController controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(View v) {
        if (controller.retryCallback != null) {
            controller.retryCallback.onRetry();
        }

    }

}
