/*
 * WebViewClient for DuobaoProxyActivity. Returning true after loadUrl tells the WebView the
 * navigation is handled here, so no link goes to an outside app.
 */
package com.norretia.duobao.activity;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Keeps every link of the proxy page inside its own WebView.
 */
class ProxyWebViewClient extends WebViewClient {
    final DuobaoProxyActivity activity;

    ProxyWebViewClient(DuobaoProxyActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        view.loadUrl(url);
        return true;
    }
}
