package com.norretia.duobao.activity;

class JsLoadUrlRunnable implements Runnable {
    final CreditActivity.CreditJavaScriptInterface jsInterface;

    JsLoadUrlRunnable(CreditActivity.CreditJavaScriptInterface creditJavaScriptInterface) {
        this.jsInterface = creditJavaScriptInterface;
    }

    @Override
    public void run() {
        // Same reload as CreditLoadUrlRunnable, but the activity is reached through the JavaScript
        // interface.
        CreditActivity.bridge.onLoginClick(jsInterface.creditActivity.webView, jsInterface.creditActivity.webView.getUrl());
    }
}
