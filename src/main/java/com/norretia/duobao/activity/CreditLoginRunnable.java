/*
 * Login request posted from handleUrlOverride when a dblogin link is clicked; it runs later on the
 * WebView's thread, and CreditActivity.bridge must be set by then.
 */
package com.norretia.duobao.activity;

class CreditLoginRunnable implements Runnable {
    final CreditActivity activity;

    CreditLoginRunnable(CreditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Asks the static bridge for a login, with the WebView's current URL to come back to.
        CreditActivity.bridge.onLoginClick(activity.webView, activity.webView.getUrl());
    }
}
