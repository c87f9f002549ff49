/*
 * Hosts any web page given by intent extras: the title, the URL, whether the title bar shows, and
 * two flags plus a numeric page type. The page type chooses the analytics event sent once on entry
 * and the suffix used with PageNavigator when the page is resumed and destroyed. JavaScript and
 * DOM storage are on, and the activity itself is exposed to page scripts as "jsCall".
 */
package com.norretia.duobao.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.analytics.agent.Analytics;
import com.norretia.duobao.R;
import com.norretia.duobao.state.PageNavigator;
import com.norretia.duobao.util.UiHelper;

public class CommonWebActivity extends BaseActivity {
    private String pageTitle;
    private String pageUrl;
    private WebView webView;
    private boolean showTitleBar = true;
    /**
     * The initializer makes this true only when no extras are present; whenever a bundle exists,
     * its value defaults to false.
     */
    boolean isRecharge = true;
    boolean showLoading = false;

    @Override
    public int getLayoutId() {
        return R.layout.ac_common_web_layout;
    }

    /**
     * Read from the "whichView" extra, default 0. Types 3, 4 and 5 get their own tracking suffix;
     * any other value uses the default one.
     */
    private int pageType;

    @Override
    protected void onResume() {
        super.onResume();
        trackPageState(true);
    }

    @Override
    protected void onDestroy() {
        // Leaving the page is tracked before super.onDestroy so it is recorded while the activity
        // is still valid.
        trackPageState(false);
        super.onDestroy();

    }

    private void trackPageState(boolean entered) {
        switch (pageType) {
            case 3:
                PageNavigator.trackPage(getClass(), "_goods_detail", entered);
                break;
            case 4:
                PageNavigator.trackPage(getClass(), "_lottery", entered);
                break;
            case 5:
                PageNavigator.trackPage(getClass(), "_question", entered);
                break;
            case 0:
            default:
                PageNavigator.trackPage(getClass(), "_defult", entered);
                break;
        }
    }

    @SuppressLint("JavascriptInterface")
    @Override
    public void initViews() {
        super.initViews();
        webView = (WebView) findViewById(R.id.webView);
        webView.addJavascriptInterface(this, "jsCall");
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        Bundle bundle = getIntent().getExtras();

        if (bundle != null) {
            pageTitle = bundle.getString("common_web_title");
            pageUrl = bundle.getString("common_web_url");
            showTitleBar = bundle.getBoolean("common_web_has_title", true);
            isRecharge = bundle.getBoolean("common_web_is_recharge", false);
            showLoading = bundle.getBoolean("common_web_show_loading", false);
            pageType = bundle.getInt("whichView", 0);
            // Called only when extras exist, since the page type it switches on comes from them.
            reportEnterEvent();
        }
        if (!showTitleBar) {
            UiHelper.findView(contentView, R.id.in_common_head).setVisibility(View.GONE);
        } else {
            setHeaderTitle(pageTitle);
        }
        // A null or empty URL leaves the WebView blank and installs no CommonWebViewClient.
        if (!TextUtils.isEmpty(pageUrl)) {
            webView.loadUrl(pageUrl);
            webView.setWebViewClient(new CommonWebViewClient(this));
        }
    }

    private boolean enterStatSent = false;

    private void reportEnterEvent() {
        if (!enterStatSent) {
            enterStatSent = true;
            // Only types 3 and 4 send an entry event; other types send nothing.
            switch (pageType) {
                case 3:
                    Analytics.onEvent(context, "enterPicDetailActivity");
                    break;
                case 4:
                    Analytics.onEvent(context, "enterLotteryActivity");
                    break;
            }
        }
    }
}
