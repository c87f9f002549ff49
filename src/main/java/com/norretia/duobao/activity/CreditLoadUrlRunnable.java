package com.norretia.duobao.activity;

class CreditLoadUrlRunnable implements Runnable {
    final CreditActivity activity;

    CreditLoadUrlRunnable(CreditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Reloads the WebView's current URL through the static bridge.
        CreditActivity.bridge.onLoginClick(activity.webView, activity.webView.getUrl());
    }
}
