/*
 * Posted by CreditJavaScriptInterface.login. The URL is read when run executes, not when the page
 * called login, so it is whatever page is showing at that point.
 */
package com.norretia.duobao.activity;

class JsLoginRunnable implements Runnable {
    final CreditActivity.CreditJavaScriptInterface jsInterface;

    JsLoginRunnable(CreditActivity.CreditJavaScriptInterface creditJavaScriptInterface) {
        this.jsInterface = creditJavaScriptInterface;
    }

    @Override
    public void run() {
        // Same login request as CreditLoginRunnable, but the activity is reached through the JavaScript
        // interface.
        CreditActivity.bridge.onLoginClick(jsInterface.creditActivity.webView, jsInterface.creditActivity.webView.getUrl());
    }
}
