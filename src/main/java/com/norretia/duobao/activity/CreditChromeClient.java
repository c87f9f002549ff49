/*
 * Chrome client that passes each page title the WebView reports, together with that WebView, to
 * CreditActivity's updateTitle.
 */
package com.norretia.duobao.activity;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * 额度web 设置标题
 */
class CreditChromeClient extends WebChromeClient {
    final CreditActivity activity;

    CreditChromeClient(CreditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        activity.updateTitle(view, title);
    }

}
