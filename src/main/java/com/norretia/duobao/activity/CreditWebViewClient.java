/*
 * WebView client for the credit page. It shows the activity's progress view when a page starts
 * loading and hides it when loading finishes or fails. It leaves URL interception to the activity.
 */
package com.norretia.duobao.activity;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class CreditWebViewClient extends WebViewClient {
    final CreditActivity activity;

    CreditWebViewClient(CreditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageStarted(WebView webView, String url, Bitmap favicon) {
        super.onPageStarted(webView, url, favicon);
        activity.progressView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        activity.progressView.setVisibility(View.GONE);
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        super.onReceivedError(view, request, error);
        // Hiding the view on error too means a failed load does not leave the progress view
        // visible.
        activity.progressView.setVisibility(View.GONE);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // The activity's answer is returned as is: true stops the WebView from loading the URL,
        // and false lets it load.
        return activity.handleUrlOverride(view, url);
    }
}
