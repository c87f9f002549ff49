/*
 * Opens a WebView with JavaScript, file access and built-in zoom enabled. It loads a fixed start
 * page, and ProxyWebViewClient, which is given this activity, handles its page events.
 */
package com.norretia.duobao.activity;

import android.os.Bundle;
import android.webkit.WebView;

import com.norretia.duobao.R;

public class DuobaoProxyActivity extends BaseActivity {

	WebView proxyWebView;

	@Override
	public int getLayoutId() {
		return R.layout.ac_duobao_proxy_layout;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void initViews() {
		super.initViews();

		proxyWebView = (WebView) findViewById(R.id.proxy_webview);

		proxyWebView.getSettings().setJavaScriptEnabled(true);
		proxyWebView.getSettings().setAllowFileAccess(true);
		proxyWebView.getSettings().setBuiltInZoomControls(true);
		proxyWebView.loadUrl("http://www.baidu.com");
		proxyWebView.setWebViewClient(new ProxyWebViewClient(this));
	}

}
