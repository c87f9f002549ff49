/*
 * Posted by CreditJavaScriptInterface.copyCode, so the bridge is called on the WebView's thread
 * rather than on the thread that delivered the JavaScript call; CreditActivity.bridge must be
 * non-null when it runs.
 */
package com.norretia.duobao.activity;

class JsCopyCodeRunnable implements Runnable {
    final CreditActivity.CreditJavaScriptInterface jsInterface;

    final String data;

    JsCopyCodeRunnable(CreditActivity.CreditJavaScriptInterface creditJavaScriptInterface, String data) {
        this.jsInterface = creditJavaScriptInterface;
        this.data = data;
    }

    @Override
    public void run() {
        // Holds the data until run, then hands it with the activity's WebView to the bridge.
        CreditActivity.bridge.onCopyCode(jsInterface.creditActivity.webView, data);
    }
}
