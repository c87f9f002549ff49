/*
 * Drives the app's order and recharge screens under Robolectric against StubServer, and checks
 * what each screen shows and which balance results. The helpers reach OrderPayActivity two ways:
 * checkOut goes through the cart, and buyFromPopup and buyAllLeft go through a goods page's buy
 * popup. pickChannel then selects a pay row, and webPayReturn follows a web pay page back into the
 * app through its return link. All tests share static state: AppState.loginInfo, the StubServer
 * balances and the Billing paid flag. Each test therefore sets the balance both on the server and
 * locally, and the @After method puts the paid flag back to false.
 */
package com.norretia.duobao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.http.listener.JsonHttpListener;
import com.norretia.billing.Billing;
import com.norretia.duobao.activity.CommonWebActivity;
import com.norretia.duobao.activity.DuobaoRecordActivity;
import com.norretia.duobao.activity.GoodsDetailActivity;
import com.norretia.duobao.activity.MainActivity;
import com.norretia.duobao.activity.OrderPayActivity;
import com.norretia.duobao.activity.PayResultActivity;
import com.norretia.duobao.activity.RechargeActivity;
import com.norretia.duobao.activity.RechargeResultActivity;
import com.norretia.duobao.activity.WirelessPayMiddleActivity;
import com.norretia.duobao.api.ApiRequests;
import com.norretia.duobao.data.PreferenceProvider;
import com.norretia.duobao.model.ShoppingListModel;
import com.norretia.duobao.model.ShoppingPayResultModel;
import com.norretia.duobao.state.AppState;
import com.norretia.duobao.util.AppHelper;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import stubs.server.StubServer;

/** Paying an order (C7–C9, C12, C13) and recharging the balance (C10, C11). */
public class PayTest extends AppTestBase {

    /** Sets the billing stand-in back to unpaid for the next test. */
    @After
    public void unpaid() {
        // The paid flag is static and outlives the test instance, so a test that calls
        // setPaid(true) would otherwise leave every later payment succeeding.
        Billing.setPaid(false);
    }

    /**
     * Forces measure and layout of the whole window at a fixed 480 by 1600 frame. This makes
     * adapter-backed lists create their child rows before callers use getChildAt or search the
     * views for text.
     */
    static void layout(Activity a) {
        View v = a.getWindow().getDecorView();
        v.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 480, 1600);
    }

    /**
     * Searches depth-first and matches substrings, so "64G" would match a row reading "智能手机 64G".
     * Any TextView subclass is checked, including buttons and edit fields. Visibility is never
     * checked, so text in a GONE view still counts.
     */
    static boolean shows(View v, String text) {
        if (v instanceof TextView && ((TextView) v).getText().toString().contains(text)) {
            return true;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (shows(((ViewGroup) v).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Lays the window out again on every call, so the check can be polled inside waitUntil while
     * rows arrive from the server.
     */
    static boolean shows(Activity a, String text) {
        layout(a);
        return shows(a.getWindow().getDecorView(), text);
    }

    /** Checks out the whole cart from the cart tab. */
    static OrderPayActivity checkOut(String... ids) {
        // Waiting for the pay-way adapter means the pay screen has loaded its channels;
        // pickChannel and the channel-section checks need that list filled.
        View cart = CartTest.openCart(ids);
        CartTest.tap(cart.findViewById(R.id.shopping_car_bottom_submit));
        OrderPayActivity pay = follow((Activity) cart.getContext(), OrderPayActivity.class);
        waitUntil(() -> ((ListView) pay.findViewById(R.id.pay_way_listView)).getAdapter() != null);
        return pay;
    }

    /** Buys all that is left of one goods through the buy popup. */
    static OrderPayActivity buyAllLeft(String id) {
        // Position 4 is the popup preset the tests use to order all that is left. For goods 301 it
        // orders 5 shares, as wapPayReturn asserts on the restored model.
        return buyFromPopup(id, 4);
    }

    /** Opens the goods page's buy popup and lays out its grid of amounts. */
    static android.widget.GridView popupGrid(GoodsDetailActivity detail) {
        click(detail, R.id.tv_buy_right_now);
        // The buy popup is not part of the activity's window, so it is fetched as the latest popup
        // the application shows.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        android.widget.GridView grid = popup.getContentView().findViewById(R.id.pop_select_view);
        // The popup grid is laid out by itself, with a fixed width and a height of at most 800, so
        // its cells exist for getChildAt.
        grid.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.AT_MOST));
        grid.layout(0, 0, 480, 800);
        return grid;
    }

    /** Orders one goods through the buy popup's preset at this position. */
    static OrderPayActivity buyFromPopup(String id, int option) {
        GoodsDetailActivity detail = CartTest.openGoods(id);
        android.widget.GridView grid = popupGrid(detail);
        // The position and id are both the option index; getChildAt(option) only works because
        // popupGrid laid the grid out first.
        grid.performItemClick(grid.getChildAt(option), option, option);
        // The buy button is looked up from the grid's root view so that it is the popup's own
        // button. The detail page has a view with the same id, and that one only opens the popup.
        CartTest.tap(grid.getRootView().findViewById(R.id.tv_buy_right_now));
        OrderPayActivity pay = follow(detail, OrderPayActivity.class);
        waitUntil(() -> ((ListView) pay.findViewById(R.id.pay_way_listView)).getAdapter() != null);
        return pay;
    }

    /**
     * Lays the list out, scrolls the wanted row into view and lays out again. Without the scroll,
     * row 5 would have no child view to click.
     */
    static void pickChannel(Activity a, int listId, int position) {
        layout(a);
        ListView list = a.findViewById(listId);
        list.setSelection(position);                          // scrolls a row below the list's height into view
        layout(a);
        // Children are indexed from the first visible row. For example, position 5 with the first
        // visible row at 2 clicks child 3.
        list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position, position);
        // Runs the tasks the item click posted to the main looper, so the selection is in place
        // before the pay button is pressed.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void payWithBalance() {
        signUp("13900000001", "secret1");
        // The server charges from its own record, while the screen decides from loginInfo whether
        // the balance covers the order, so both are set to 100.
        StubServer.setBalance("13900000001", 100);
        AppState.loginInfo.setBalance("100");
        OrderPayActivity pay = checkOut("101", "103");
        // With a balance of 100 covering both goods, the screen hides the pay-channel section.
        assertEquals(View.GONE, pay.findViewById(R.id.pay_way_layout).getVisibility());
        // A payment the backend refuses (here for a lapsed session) is no success.
        String token = AppState.loginInfo.getToken();
        // Swapping in an unknown token makes the server refuse the order. The test then expects a
        // login toast and no result screen.
        AppState.loginInfo.setToken("lapsed");
        click(pay, R.id.order_pay_right_now);
        waitUntil(() -> "请先登录".equals(lastToast()));
        assertEquals(null, shadowOf(pay).peekNextStartedActivity());
        AppState.loginInfo.setToken(token);
        click(pay, R.id.order_pay_right_now);
        waitUntil(() -> shadowOf(pay).peekNextStartedActivity() != null);
        assertEquals("购买成功", lastToast());
        PayResultActivity result = follow(pay, PayResultActivity.class);
        assertTrue(shows(result, "智能手机 64G"));
        assertTrue(shows(result, "充电宝 10000mAh"));
        // 100 minus 98 means 2 coins were charged for the two goods in the cart.
        assertEquals("98", AppState.loginInfo.getBalance());
        // A successful order empties the saved cart; either a null list or an empty one passes.
        assertTrue(AppHelper.getShoppingList() == null || AppHelper.getShoppingList().isEmpty());
        click(result, R.id.pay_find_record);
        DuobaoRecordActivity records = follow(result, DuobaoRecordActivity.class);
        // The records page loads over the network, so the text check is polled.
        waitUntil(() -> shows(records, "智能手机 64G") && shows(records, "充电宝 10000mAh"));
    }

    @Test
    public void popupSharesOfGoodsSoldInTens() {
        signUp("13900000006", "secret1");
        StubServer.setBalance("13900000006", 100);
        AppState.loginInfo.setBalance("100");
        // Grid position 0 is the 10-share preset for goods 102, which sells in tens.
        OrderPayActivity pay = buyFromPopup("102", 0);           // 10份
        assertEquals("共1件商品，合计10人次", text(pay, R.id.order_goods_total_info));
        click(pay, R.id.order_pay_right_now);
        waitUntil(() -> shadowOf(pay).peekNextStartedActivity() != null);
        assertEquals("购买成功", lastToast());
        // 100 minus the 10 shares ordered leaves 90.
        assertEquals("90", AppState.loginInfo.getBalance());
    }

    /** Presses the popup's buy button and gives the number of shares it orders. */
    static int ordered(GoodsDetailActivity detail, android.widget.GridView grid) {
        // Reading the pay_model extra takes the started intent off the activity's queue, so each
        // call sees only the order from its own tap.
        CartTest.tap(grid.getRootView().findViewById(R.id.tv_buy_right_now));
        return ((ShoppingListModel) shadowOf(detail).getNextStartedActivity().getSerializableExtra("pay_model")).getNumber();
    }

    /** Buys these shares (a buylist) as the user who is logged in, as if on another device. */
    static void buyElsewhere(String buylist) {
        // A one-element array lets the anonymous listener set the flag, since captured locals must
        // be effectively final. Only onSuccess sets it, so the wait ends only on a successful
        // purchase.
        boolean[] done = {false};
        ApiRequests.multiBuy(buylist, new JsonHttpListener<ShoppingPayResultModel>() {
            @Override
            protected void onSuccess(ShoppingPayResultModel m) {
                done[0] = true;
            }
        });
        waitUntil(() -> done[0]);
    }

    @Test
    public void popupAmounts() {
        signUp("13900000008", "secret1");
        StubServer.setBalance("13900000008", 100);
        // The last cell takes a typed amount.
        GoodsDetailActivity detail = CartTest.openGoods("101");
        android.widget.GridView grid = popupGrid(detail);
        // Cell 5 is the typed-amount cell; it is clicked before the text is set, and the typed 3
        // becomes the order's number.
        grid.performItemClick(grid.getChildAt(5), 5, 5);
        ((EditText) grid.getChildAt(5).findViewById(R.id.item_edit_text_view)).setText("3");
        assertEquals(3, ordered(detail, grid));
        // 蓝牙耳机 sells in tens; with 10 of its 20 left, the default 20份 orders those 10.
        buyElsewhere("[{\"goodsId\":\"102\",\"issueNo\":\"100002\",\"num\":\"10\"}]");
        // A fresh detail page is opened so the popup is built from the remaining count, not from
        // the earlier page's data.
        GoodsDetailActivity tens = GoodsDetailTest.openDetail("102", null);
        assertEquals(10, ordered(tens, popupGrid(tens)));
    }

    @Test
    public void buyLimit() {
        signUp("13900000002", "secret1");
        // Balance 3 against the 5 shares that buyAllLeft orders for 301 leaves 2 for a pay
        // channel, as the next assertion reads.
        StubServer.setBalance("13900000002", 3);
        AppState.loginInfo.setBalance("3");
        // A balance too low for the order: the rest goes through a pay channel.
        OrderPayActivity low = buyAllLeft("301");
        assertEquals(View.VISIBLE, low.findViewById(R.id.pay_way_layout).getVisibility());
        assertEquals("2夺宝币", text(low, R.id.pay_surplus_to_other_way));

        // A quantity above what is left: 301 is in the cart at 5, then 3 are sold elsewhere.
        StubServer.setBalance("13900000002", 100);
        AppState.loginInfo.setBalance("100");
        // In the cart, 101 stays at its default and 301 is set to 5 in row 1. Then 3 of 301 are
        // sold through buyElsewhere before the order is sent.
        View cart = CartTest.openCart("101", "301");
        ((android.widget.EditText) CartTest.row(cart, 1).findViewById(R.id.shopping_list_input_num)).setText("5");
        buyElsewhere("[{\"goodsId\":\"301\",\"issueNo\":\"100006\",\"num\":\"3\"}]");
        CartTest.tap(cart.findViewById(R.id.shopping_car_bottom_submit));
        OrderPayActivity pay = follow((Activity) cart.getContext(), OrderPayActivity.class);
        click(pay, R.id.order_pay_right_now);
        waitUntil(() -> shadowOf(pay).peekNextStartedActivity() != null);
        PayResultActivity result = follow(pay, PayResultActivity.class);
        assertEquals(View.VISIBLE, result.findViewById(R.id.pay_result_fail_list).getVisibility());
        ListView failed = result.findViewById(R.id.pay_result_fail_list);
        // Only the 301 line fails, so the failure list on the result screen has one row, showing
        // 坚果礼盒.
        assertEquals(1, failed.getAdapter().getCount());
        assertTrue(shows(result, "坚果礼盒"));
        // The balance falls from 100 to 96: 4 coins are charged for the part of the cart that went
        // through.
        assertEquals("96", AppState.loginInfo.getBalance());
    }

    @Test
    public void payThroughChannelsUnpaid() {
        signUp("13900000003", "secret1");
        OrderPayActivity pay = buyAllLeft("103");
        // Goods 103 ordered with this account leaves 10 coins to pay through a channel.
        assertEquals("10夺宝币", text(pay, R.id.pay_surplus_to_other_way));
        // Channels by index: weixin, alipay, heepay, unionpay, unioncredit, iapppay.
        click(pay, R.id.order_pay_right_now);
        // The first channel is preselected, so the first press reports its result code without any
        // channel being picked.
        waitUntil(() -> "微信支付结果码:-2".equals(lastToast()));
        pickChannel(pay, R.id.pay_way_listView, 1);
        click(pay, R.id.order_pay_right_now);
        waitUntil(() -> "取消支付".equals(lastToast()));
        for (int channel : new int[] {2, 3}) {
            // Toasts are cleared first, so the check below sees this round's cancel toast and not
            // the one left by the previous channel.
            org.robolectric.shadows.ShadowToast.reset();
            pickChannel(pay, R.id.pay_way_listView, channel);
            click(pay, R.id.order_pay_right_now);
            // Channels 2 and 3 start a screen for a result. Robolectric only records the intent,
            // so the test launches that screen and hands its result code and intent back through
            // receiveResult.
            waitUntil(() -> shadowOf(pay).peekNextStartedActivityForResult() != null);
            ShadowActivity.IntentForResult sent = shadowOf(pay).getNextStartedActivityForResult();
            // The same launch also sits in the plain started-activity queue; it is drained here so
            // the null check after the loop holds.
            shadowOf(pay).getNextStartedActivity();
            Activity payScreen = launch(activityClass(sent.intent), sent.intent);
            shadowOf(pay).receiveResult(sent.intent, shadowOf(payScreen).getResultCode(),
                    shadowOf(payScreen).getResultIntent());
            assertEquals("取消支付", lastToast());
        }
        // No cancelled payment may open a result screen.
        assertEquals(null, shadowOf(pay).getNextStartedActivity());
        assertTrue(AppHelper.isUserLoggedIn());

        // Paid, but the backend answers 301 until it learns of it: after the retries the result
        // page says so and drops its loading overlay.
        Billing.setPaid(true);
        pickChannel(pay, R.id.pay_way_listView, 1);
        click(pay, R.id.order_pay_right_now);
        waitUntil(() -> shadowOf(pay).peekNextStartedActivity() != null);
        PayResultActivity result = follow(pay, PayResultActivity.class);
        waitUntil(() -> {
            // Each poll moves the main looper's clock 500 ms ahead, so the result page's delayed
            // retries run until it gives up with the unpaid toast.
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
            return "订单未支付".equals(lastToast());
        });
        // After it gives up, the page must hide its loading overlay, found here by type anywhere
        // in the window.
        assertEquals(View.GONE, ShareOrderTest.find(result.getWindow().getDecorView(),
                v -> v instanceof com.norretia.duobao.widgets.LoadingView).getVisibility());
    }

    @SuppressWarnings("unchecked")
    static Class<? extends Activity> activityClass(Intent intent) {
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Follows a web payment (iapppay) that the activity started: the backend's pay page ends on
     * the app's return link, which the page's WebView hands on and the manifest routes.
     */
    static WirelessPayMiddleActivity webPayReturn(Activity from, boolean paid) throws Exception {
        // Waits for the pay screen to open the web page, then takes the pay URL from the
        // common_web_url extra.
        waitUntil(() -> shadowOf(from).peekNextStartedActivity() != null);
        CommonWebActivity web = follow(from, CommonWebActivity.class);
        String payUrl = web.getIntent().getStringExtra("common_web_url");
        if (paid) {
            // The order is marked paid on the server, found by the orderId query parameter, before
            // the page is fetched; the assertion requires that order to exist.
            assertTrue(StubServer.markOrderPaid(Uri.parse(payUrl).getQueryParameter("orderId")));
        }
        String page;
        // The pay page is fetched directly from the stub server, not through the WebView.
        try (java.io.InputStream in = new java.net.URL(payUrl).openStream()) {
            page = new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
        }
        // With (?s), dot also matches newlines, and the greedy leading .* captures the last href
        // in the page. If the page has no href, replaceAll returns the whole page unchanged.
        String link = page.replaceAll("(?s).*href=\"([^\"]*)\".*", "$1");
        WebView webView = web.findViewById(R.id.webView);
        // The return link goes to the page's WebViewClient as a navigation, and the client starts
        // an intent for it.
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, link);
        Intent opened = shadowOf(web).getNextStartedActivity();
        // The package manager is asked which activity the manifest routes that intent to, and it
        // must be WirelessPayMiddleActivity.
        assertEquals(WirelessPayMiddleActivity.class.getName(), RuntimeEnvironment.getApplication()
                .getPackageManager().resolveActivity(opened, 0).activityInfo.name);
        return launch(WirelessPayMiddleActivity.class, opened);
    }

    @Test
    public void wapPayReturn() throws Exception {
        signUp("13900000004", "secret1");
        // From the buy popup, not paid: back to that goods' order.
        OrderPayActivity pay = buyAllLeft("301");
        // Row 5 is the channel that opens a pay page; pickChannel scrolls it into view first.
        pickChannel(pay, R.id.pay_way_listView, 5);               // iapppay: a pay page
        click(pay, R.id.order_pay_right_now);
        OrderPayActivity again = follow(webPayReturn(pay, false), OrderPayActivity.class);
        // An unpaid return rebuilds the popup's order, with the 5 shares of goods 301.
        assertEquals(5, ((com.norretia.duobao.model.ShoppingListModel) again.getIntent()
                .getSerializableExtra("pay_model")).getNumber());

        // Paid: the result page asks the backend for the order.
        waitUntil(() -> ((ListView) again.findViewById(R.id.pay_way_listView)).getAdapter() != null);
        pickChannel(again, R.id.pay_way_listView, 5);
        click(again, R.id.order_pay_right_now);
        PayResultActivity result = follow(webPayReturn(again, true), PayResultActivity.class);
        waitUntil(() -> shows(result, "坚果礼盒"));

        // From the cart, not paid: back to the whole cart, not the popup's last goods.
        StubServer.setBalance("13900000004", 0);
        AppState.loginInfo.setBalance("0");
        OrderPayActivity cart = checkOut("101");
        pickChannel(cart, R.id.pay_way_listView, 5);
        click(cart, R.id.order_pay_right_now);
        OrderPayActivity cartAgain = follow(webPayReturn(cart, false), OrderPayActivity.class);
        ListView goods = cartAgain.findViewById(R.id.rv_goods_inshopcar);
        assertEquals(1, goods.getAdapter().getCount());
        // Passing a null convertView builds the row straight from the adapter, so its text can be
        // read without laying out the list.
        assertTrue(shows(goods.getAdapter().getView(0, null, goods), "智能手机 64G"));
    }

    @Test
    public void wapRechargeReturn() throws Exception {
        signUp("13900000007", "secret1");
        StubServer.setBalance("13900000007", 0);
        RechargeActivity recharge = launch(RechargeActivity.class);
        // The recharge options are visible only once the screen's data has loaded; clicks before
        // that would find nothing to act on.
        waitUntil(() -> recharge.findViewById(R.id.recharge_content_layout).getVisibility() == View.VISIBLE);
        click(recharge, R.id.recharge_50);
        pickChannel(recharge, R.id.recharge_way_listView, 5);     // iapppay
        click(recharge, R.id.recharge_pay_right_now);
        // An unpaid web recharge returns to a new RechargeActivity, which must load its options
        // again before another try.
        RechargeActivity again = follow(webPayReturn(recharge, false), RechargeActivity.class);

        waitUntil(() -> again.findViewById(R.id.recharge_content_layout).getVisibility() == View.VISIBLE);
        click(again, R.id.recharge_50);
        pickChannel(again, R.id.recharge_way_listView, 5);
        click(again, R.id.recharge_pay_right_now);
        RechargeResultActivity result = follow(webPayReturn(again, true), RechargeResultActivity.class);
        // The paid return lands on the result screen, which shows the 50 once the server confirms
        // the order.
        waitUntil(() -> text(result, R.id.recharge_success).contains("50"));
    }

    @Test
    public void recharge() {
        signUp("13900000005", "secret1");
        StubServer.setBalance("13900000005", 0);
        RechargeActivity recharge = launch(RechargeActivity.class);
        waitUntil(() -> recharge.findViewById(R.id.recharge_content_layout).getVisibility() == View.VISIBLE);
        // The channel answer brings the reward note, which opens its page.
        assertEquals("充值说明：充值的夺宝币只用于夺宝，不能提现", text(recharge, R.id.recharge_pay_warring));
        click(recharge, R.id.recharge_pay_warring);
        CommonWebActivity note = follow(recharge, CommonWebActivity.class);
        assertEquals("http://www.api-host.example/page/recharge.html",
                shadowOf((WebView) note.findViewById(R.id.webView)).getLastLoadedUrl());
        // The preselected first channel, weixin, gives its answer.
        layout(recharge);
        click(recharge, R.id.recharge_pay_right_now);
        waitUntil(() -> "微信支付结果码:-2".equals(lastToast()));
        click(recharge, R.id.recharge_50);
        pickChannel(recharge, R.id.recharge_way_listView, 1);     // alipay
        click(recharge, R.id.recharge_pay_right_now);
        waitUntil(() -> "取消支付".equals(lastToast()));
        // A cancelled channel payment must not open the result screen.
        assertEquals(null, shadowOf(recharge).getNextStartedActivity());

        Billing.setPaid(true);
        // The amount of 50 and the second channel are still selected, so this press pays 50
        // through that channel.
        click(recharge, R.id.recharge_pay_right_now);
        waitUntil(() -> shadowOf(recharge).peekNextStartedActivity() != null);
        // Before the backend knows of the payment it answers 301: the page claims no success.
        RechargeResultActivity early = launch(RechargeResultActivity.class, shadowOf(recharge).peekNextStartedActivity());
        // Waiting for all requests to finish ensures the page has its answer before the checks.
        waitUntil(RequestQueue::allDone);
        assertEquals(View.GONE, early.findViewById(R.id.buy_content_layout).getVisibility());
        assertEquals("", text(early, R.id.recharge_success));
        // The server now learns of the payment. The second result screen, built from the same
        // intent, gets a successful answer.
        assertTrue(StubServer.markOrderPaid(null));
        RechargeResultActivity result = follow(recharge, RechargeResultActivity.class);
        waitUntil(() -> text(result, R.id.recharge_success).contains("50"));
        // From a server balance of 0, the recharge of 50 leaves 50.
        assertEquals("50", AppState.loginInfo.getBalance());
        assertTrue(text(result, R.id.account_balance).contains("50"));
        click(result, R.id.recharge_come_on);
        follow(result, MainActivity.class);
    }
}
