/*
 * Drives the app's web screens under Robolectric: the credits mall reached from the mine tab, the
 * FAQ page opened from a home entrance, and the proxy web view. Each test reads the WebView's
 * shadow for the last loaded URL, the web and chrome clients and the JavaScript interfaces. It
 * then calls those clients directly, as a WebView would. Finally it checks what the activity did:
 * header title, share and login intents, clipboard, stored credits, the loading view and the
 * payment-origin preference. Both mall tests begin from openCreditsMall, which signs a user up and
 * walks the route to the mall, and the page's JavaScript methods are reached through call.
 */
package com.norretia.duobao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.norretia.duobao.activity.CommonWebActivity;
import com.norretia.duobao.activity.CreditActivity;
import com.norretia.duobao.activity.DuobaoProxyActivity;
import com.norretia.duobao.activity.MainActivity;
import com.norretia.duobao.activity.UserLoginActivity;
import com.norretia.duobao.data.PreferenceProvider;
import com.norretia.duobao.state.AppState;
import com.norretia.duobao.ui.MineCreditsListener;
import com.norretia.duobao.widgets.LoadingView;

import org.junit.Test;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Method;

/** E11/J2 the credits mall, J1 the in-app web page, J3 the proxy web view. */
public class WebPagesTest extends AppTestBase {

    @Test
    public void creditsMallFromMine() {
        CreditActivity credit = openCreditsMall();
        WebView web = credit.findViewById(R.id.wv_credit);
        // Only the prefix is compared, so the query string may carry any values.
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith("http://www.api-host.example/Duiba/getLoginUrl?"));
        assertTrue(web.getSettings().getJavaScriptEnabled());
        // The header colour is read from its ColorDrawable, so a background of any other drawable
        // type would fail this cast.
        assertEquals(0xffec5453, ((ColorDrawable) credit.findViewById(R.id.rl_credit_head).getBackground()).getColor());
        // The static bridge is set when the mall is opened from the mine tab and must be a
        // MineCreditsListener there.
        assertTrue(CreditActivity.bridge instanceof MineCreditsListener);
        // The chrome client is called the way a loaded page would report its title, and the header
        // then shows that title.
        shadowOf(web).getWebChromeClient().onReceivedTitle(web, "积分商城");
        assertEquals("积分商城", text(credit, R.id.head_comm_central_title));
    }

    @Test
    public void creditsMallLinksAndPageCalls() throws Exception {
        CreditActivity credit = openCreditsMall();
        WebView web = credit.findViewById(R.id.wv_credit);
        WebViewClient client = shadowOf(web).getWebViewClient();
        // An ordinary link returns false, so the WebView loads it itself.
        assertFalse(client.shouldOverrideUrlLoading(web, "http://www.api-host.example/Duiba/item.html"));
        // A share link is kept for the share button, which hands it to the system share sheet.
        assertTrue(client.shouldOverrideUrlLoading(web, "http://www.api-host.example/s?dbshare=1&title=T&desc=D&link=http%3A%2F%2Fl.example"));
        click(credit, R.id.tv_credit_share);
        Intent chooser = shadowOf(credit).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("D http://l.example", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
        // A login link opens the login screen.
        assertTrue(client.shouldOverrideUrlLoading(web, "http://www.api-host.example/s?dblogin=1"));
        // The login screen is only found started after the main looper has run its queued work,
        // hence the idle before the check.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(UserLoginActivity.class.getName(), shadowOf(credit).getNextStartedActivity().getComponent().getClassName());
        // The page's calls: a code to copy, new credits.
        Object page = shadowOf(web).getJavascriptInterface("duiba_app");
        // The methods are invoked by name through reflection, the way the page's JavaScript
        // reaches them.
        call(page, "copyCode", "CODE42");
        call(page, "localRefresh", "120");
        // Idled so that any work these calls leave on the main looper has run before the clipboard
        // and credits are read.
        shadowOf(Looper.getMainLooper()).idle();
        ClipboardManager clipboard = (ClipboardManager) credit.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("CODE42", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        // The credits arrive as text and are kept unchanged in the logged-in user's info.
        assertEquals("120", AppState.loginInfo.getCredits());
    }

    @Test
    public void commonWebPageFromHomeFaq() {
        MainActivity main = launch(MainActivity.class);
        // The wait is needed because the home entrance "2" is not there at launch;
        // ShareOrderTest's helper is what finds it.
        waitUntil(() -> ShareOrderTest.homeEntrance(main, "2") != null);
        ShareOrderTest.homeEntrance(main, "2").performClick();
        CommonWebActivity page = follow(main, CommonWebActivity.class);
        WebView web = page.findViewById(R.id.webView);
        assertEquals("http://www.api-host.example/page/faq.html", shadowOf(web).getLastLoadedUrl());
        assertEquals("常见问题", text(page, R.id.head_comm_central_title));
        // Compared by identity: the activity itself must be the interface registered as jsCall.
        assertTrue(shadowOf(web).getJavascriptInterface("jsCall") == page);
        WebViewClient client = shadowOf(web).getWebViewClient();
        // The loading view is found by its type anywhere in the window rather than by an id.
        View loading = ShareOrderTest.find(page.getWindow().getDecorView(), v -> v instanceof LoadingView);
        // Page start must show the loading view and page finish hide it; each assert reads the
        // state the call before it left.
        client.onPageStarted(web, "http://www.api-host.example/page/faq.html", null);
        assertEquals(View.VISIBLE, loading.getVisibility());
        client.onPageFinished(web, "http://www.api-host.example/page/faq.html");
        assertEquals(View.GONE, loading.getVisibility());
        // Links load in the page; only a web payment's return link is the app's.
        assertFalse(client.shouldOverrideUrlLoading(web, "http://www.api-host.example/page/new.html"));
        // The payment-origin preference stays empty, so the ordinary link above was not taken as a
        // payment return.
        assertEquals("",
                PreferenceProvider.getWirelessPayPrefs().getString("wireless_pay_come_from", ""));
    }

    @Test
    public void proxyWebViewKeepsLinksInside() {
        DuobaoProxyActivity proxy = launch(DuobaoProxyActivity.class);
        WebView web = proxy.findViewById(R.id.proxy_webview);
        ShadowWebView shadow = shadowOf(web);
        // Launched with no extras, the proxy loads this start URL.
        assertEquals("http://www.baidu.com", shadow.getLastLoadedUrl());
        // Unlike the other pages, this client returns true and loads the link itself, which is why
        // the last loaded URL changes to it.
        assertTrue(shadow.getWebViewClient().shouldOverrideUrlLoading(web, "http://www.api-host.example/page/new.html"));
        assertEquals("http://www.api-host.example/page/new.html", shadow.getLastLoadedUrl());
    }

    /**
     * Signs up a fixed account, shows tab 4 of the main screen and taps the coupon entry, which
     * leads to CreditActivity. Both mall tests start here, so a change to that route affects both.
     */
    static CreditActivity openCreditsMall() {
        signUp("13800000012", "pass1234");
        MainActivity main = launch(MainActivity.class);
        main.currentTab = 4;
        main.showCurrentTab();
        click(main, R.id.tv_my_coupon);
        return follow(main, CreditActivity.class);
    }

    /**
     * getMethod finds only a public method taking one String. setAccessible still matters, because
     * a public method on a non-public class, such as an inner interface object, cannot be invoked
     * without it. Errors from the invoked method come back wrapped in InvocationTargetException.
     */
    static void call(Object target, String name, String arg) throws Exception {
        Method m = target.getClass().getMethod(name, String.class);
        m.setAccessible(true);
        m.invoke(target, arg);
    }
}
