/*
 * Hosts a points-mall web page in a WebView and routes the page's requests to a static listener
 * set by the activity that opens it. Extras are read into fields before super.onCreate runs. The
 * WebView client, the chrome client, the share and refresh buttons and the JavaScript interface
 * all call back into this activity's package-private fields and methods, such as webView,
 * updateTitle, handleUrlOverride and refreshPage. Share data from a dbshare link stays in the
 * share fields, and the share button is made visible once the first such link arrives. After the
 * first resume, each return asks the page to run window.localRefresh.
 */
package com.norretia.duobao.activity;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.norretia.duobao.R;
import com.norretia.duobao.util.UiHelper;

/**
 * 积分商城页面（WebView）。Extras: "url" (the mall login URL), "navColor" and "titleColor"
 * (colour strings such as "#ec5453" for the header and its title).
 * <p>
 * Login, share, copy and credit changes are handed to the static bridge, which the opener sets.
 * The page reaches them through the "duiba_app" JavaScript interface (login, copyCode,
 * localRefresh), and through links: a URL with a "dbshare" query parameter carries share info
 * (title, desc, imgurl, link) and is not loaded; a URL with "dblogin" asks for login.
 */
public class CreditActivity extends BaseActivity {

    /**
     * The opener's callbacks. Set right after startActivity, so it is in place before the page
     * can call it.
     */
    public static CreditsListener bridge;

    /**
     * Package-private, so the helper classes in this package can reach the WebView directly.
     */
    WebView webView;
    View progressView;
    /**
     * Filled from the most recent dbshare link; null until one arrives.
     */
    String shareTitle;
    String shareDesc;
    String shareImageUrl;
    String shareLink;

    private String url;
    private String navColor;
    private String titleColor;
    private TextView shareButton;
    /**
     * Lets onResume tell the first resume after creation apart from a return.
     */
    private boolean firstResume = true;

    public interface CreditsListener {
        /**
         * The page needs a logged-in user; url is the page to come back to.
         */
        void onLoginClick(WebView webView, String url);

        void share(WebView webView, String title, String desc, String imageUrl, String link);

        /**
         * The page hands over a code for the user to copy.
         */
        void onCopyCode(WebView webView, String data);

        /**
         * The page reports the user's new credits.
         */
        void onLocalRefresh(WebView webView, String payload);
    }

    @Override
    public int getLayoutId() {
        return R.layout.ac_credit_layout;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Bundle args = getIntent().getExtras();
        // Without extras, the fields stay null, the colours keep the layout's values and no page
        // is loaded.
        if (args != null) {
            url = args.getString("url");
            navColor = args.getString("navColor");
            titleColor = args.getString("titleColor");
        }
        super.onCreate(savedInstanceState);
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    @Override
    public void initViews() {
        super.initLayout(1);
        if (!TextUtils.isEmpty(navColor)) {
            // Color.parseColor accepts forms such as "#RRGGBB" and "#AARRGGBB" and throws
            // IllegalArgumentException for text it cannot read; only an empty or missing extra is
            // skipped here.
            UiHelper.findView(contentView, R.id.rl_credit_head).setBackgroundColor(Color.parseColor(navColor));
        }
        if (!TextUtils.isEmpty(titleColor)) {
            headTitle.setTextColor(Color.parseColor(titleColor));
        }
        progressView = UiHelper.findView(contentView, R.id.pb_credit_progress);
        shareButton = UiHelper.findView(contentView, R.id.tv_credit_share);
        shareButton.setOnClickListener(new CreditShareClickListener(this));
        UiHelper.findView(contentView, R.id.tv_credit_refresh).setOnClickListener(new CreditRefreshClickListener(this));

        webView = UiHelper.findView(contentView, R.id.wv_credit);
        WebSettings settings = webView.getSettings();
        // The page's script, including its calls into duiba_app, needs JavaScript enabled; DOM
        // storage gives the page localStorage and sessionStorage.
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        webView.setWebViewClient(new CreditWebViewClient(this));
        webView.setWebChromeClient(new CreditChromeClient(this));
        // Script in the page reaches the interface under this name, for example duiba_app.login().
        webView.addJavascriptInterface(new CreditJavaScriptInterface(this), "duiba_app");
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Coming back (for example from the login screen), the page is asked to refresh its
        // local state.
        if (firstResume) {
            firstResume = false;
        } else {
            // The script checks that window.localRefresh exists before calling it, so a page
            // without that function is left as it is.
            webView.evaluateJavascript("if(window.localRefresh){window.localRefresh();}", new CreditJsValueCallback(this));
        }
    }

    void updateTitle(WebView view, String title) {
        setHeaderTitle(title);
    }

    /**
     * Returns true for the URLs it handles itself; other http(s) URLs load in this WebView.
     */
    boolean handleUrlOverride(WebView view, String url) {
        // For example, a "tel:" link opens the dialer, and the WebView stays on its current page.
        if (!url.startsWith("http://") && !url.startsWith("https://")) {
            // tel:, sms: and other schemes go to the apps that handle them.
            try {
                // If no app handles the URL, the exception is printed and the URL is still
                // reported as handled, so the WebView does nothing.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }
            return true;
        }
        Uri uri = Uri.parse(url);
        // Any value for dbshare counts, even an empty one; a missing title, desc, imgurl or link
        // leaves null in its field.
        if (uri.getQueryParameter("dbshare") != null) {
            shareTitle = uri.getQueryParameter("title");
            shareDesc = uri.getQueryParameter("desc");
            shareImageUrl = uri.getQueryParameter("imgurl");
            shareLink = uri.getQueryParameter("link");
            shareButton.setVisibility(View.VISIBLE);
            return true;
        }
        if (uri.getQueryParameter("dblogin") != null) {
            // Posted rather than called, so the bridge runs after this callback has returned.
            view.post(new CreditLoginRunnable(this));
            return true;
        }
        // Returning false lets the WebView load the URL itself.
        return false;
    }

    void refreshPage() {
        webView.reload();
    }

    @Override
    protected void onDestroy() {
        // Frees the WebView's native resources; no WebView call is valid after this.
        webView.destroy();
        super.onDestroy();
    }

    /**
     * The page's calls arrive on a binder thread, so each one is posted to the WebView.
     */
    static class CreditJavaScriptInterface {
        /**
         * The activity whose WebView every posted runnable uses; held strongly for as long as the
         * interface lives.
         */
        final CreditActivity creditActivity;

        CreditJavaScriptInterface(CreditActivity creditActivity) {
            this.creditActivity = creditActivity;
        }

        @JavascriptInterface
        public void login() {
            creditActivity.webView.post(new JsLoginRunnable(this));
        }

        @JavascriptInterface
        public void copyCode(String code) {
            // The code is captured in the runnable, so the value from the moment of the call
            // reaches the bridge.
            creditActivity.webView.post(new JsCopyCodeRunnable(this, code));
        }

        @JavascriptInterface
        public void localRefresh(String credits) {
            creditActivity.webView.post(new JsLocalRefreshRunnable(this, credits));
        }
    }
}
