/*
 * Posted by CreditJavaScriptInterface.localRefresh; the payload is the credits string from the
 * page, passed on without parsing, and CreditActivity.bridge must be set when it runs.
 */
package com.norretia.duobao.activity;

class JsLocalRefreshRunnable implements Runnable {
    final CreditActivity.CreditJavaScriptInterface jsInterface;

    final String payload;

    JsLocalRefreshRunnable(CreditActivity.CreditJavaScriptInterface creditJavaScriptInterface, String payload) {
        this.jsInterface = creditJavaScriptInterface;
        this.payload = payload;
    }

    @Override
    public void run() {
        // Holds the payload until run, then hands it with the activity's WebView to the bridge.
        CreditActivity.bridge.onLocalRefresh(jsInterface.creditActivity.webView, payload);
    }
}
