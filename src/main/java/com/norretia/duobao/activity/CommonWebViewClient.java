/*
 * WebView client for CommonWebActivity. It passes each navigated URL to the payment helper. When
 * the activity's showLoading flag is set, it shows the loading view as a page starts and hides it
 * when the page finishes or fails.
 */
package com.norretia.duobao.activity;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.norretia.duobao.pay.PayHelper;

class CommonWebViewClient extends WebViewClient {
    final CommonWebActivity activity;

    CommonWebViewClient(CommonWebActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        PayHelper.handleWebPayUrl(url, activity, view, activity.isRecharge);
        // Returning false lets the WebView go on loading the URL itself after the payment helper
        // has seen it.
        return false;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        if (activity.showLoading) {
            activity.loadingView.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        if (activity.showLoading) {
            activity.loadingView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onReceivedError(WebView webView, WebResourceRequest webResourceRequest, WebResourceError webResourceError) {
        super.onReceivedError(webView, webResourceRequest, webResourceError);
        // Hiding on error as well as on finish keeps a failed load from leaving the loading view
        // on screen.
        if (activity.showLoading) {
            activity.loadingView.setVisibility(View.GONE);
        }
    }
}
