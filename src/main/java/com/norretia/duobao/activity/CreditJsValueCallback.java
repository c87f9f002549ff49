/*
 * Callback for the result of a JavaScript evaluation; the raw value is cast to String and handed
 * to handleJsValue.
 */
package com.norretia.duobao.activity;

import android.webkit.ValueCallback;

class CreditJsValueCallback implements ValueCallback {
    final CreditActivity activity;

    CreditJsValueCallback(CreditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceiveValue(Object value) {
        // A non-String value makes this cast throw ClassCastException.
        handleJsValue((String) value);
    }

    public void handleJsValue(String value) {

    }
}
