/*
 * Checks purchase records, lottery codes, buying again, wins, address confirmation, share orders,
 * earlier periods and collected goods. All state is set up through the app and StubServer:
 * signUpWithGold gives the account 1000 on both sides, buy launches OrderPayActivity directly with
 * a model built from the server's goods JSON, and collect taps the detail page's button. The list
 * helpers find the RecyclerView inside pull-to-refresh wrappers and wait for an exact count of
 * data rows, leaving out the wrapper's header and footer rows, before reading row views.
 */
package com.norretia.duobao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.norretia.duobao.activity.DuobaoRecordActivity;
import com.norretia.duobao.activity.GoodsDetailActivity;
import com.norretia.duobao.activity.ManagerAddressActivity;
import com.norretia.duobao.activity.MyCollectionActivity;
import com.norretia.duobao.activity.OrderPayActivity;
import com.norretia.duobao.activity.PayResultActivity;
import com.norretia.duobao.activity.PreviousReviewActivity;
import com.norretia.duobao.activity.PublishShareOrderActivity;
import com.norretia.duobao.activity.WinRecordActivity;
import com.norretia.duobao.adapter.CollectionAdapter;
import com.norretia.duobao.model.GoodsBaseModel;
import com.norretia.duobao.model.ShoppingListModel;
import com.norretia.duobao.state.AppState;
import com.norretia.duobao.widgets.pulltorefresh.recycle.HeaderAndFooterRecyclerViewAdapter;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import stubs.server.StubServer;

public class RecordsTest extends AppTestBase {

    /**
     * Shares AddressTest's phone number, so both suites sign up the same account.
     */
    static final String PHONE = AddressTest.PHONE;

    @Test
    public void myRecordsInThreeStates() {
        signUpWithGold();
        // Two purchases: 2 shares of 101, which stays open, and 5 of 301, which later shows as
        // finished with a winner.
        buy("101", 2);
        buy("301", 5);
        DuobaoRecordActivity records = launch(DuobaoRecordActivity.class);
        // On the first tab the 301 record comes first, with winner rows, and the 101 record
        // second, offering to buy again.
        RecyclerView all = recordTab(records, 0, 2);
        assertTrue(rowText(all, 0, R.id.tv_duobao_record_name).contains("坚果礼盒"));
        assertEquals(View.VISIBLE, row(all, 0).findViewById(R.id.rl_duobao_record_winner).getVisibility());
        assertEquals(View.VISIBLE, row(all, 0).findViewById(R.id.duobao_win_fragment).getVisibility());
        assertEquals(View.VISIBLE, row(all, 1).findViewById(R.id.rl_duobao_record_zhuijia).getVisibility());

        RecyclerView going = recordTab(records, 1, 1);
        assertTrue(rowText(going, 0, R.id.tv_duobao_record_name).contains("智能手机"));
        assertTrue(rowText(going, 0, R.id.tv_duobao_record_left).endsWith("58"));

        RecyclerView done = recordTab(records, 2, 1);
        assertTrue(rowText(done, 0, R.id.tv_duobao_record_name).contains("坚果礼盒"));
        assertTrue(rowText(done, 0, R.id.tv_duobao_record_winner_name).contains(AppState.loginInfo.getUname()));
    }

    @Test
    public void showMyCodesOfARecord() {
        signUpWithGold();
        buy("101", 2);
        RecyclerView all = recordTab(launch(DuobaoRecordActivity.class), 0, 1);
        row(all, 0).findViewById(R.id.tv_duobao_record_duobao_number).performClick();
        TextView codes = row(all, 0).findViewById(R.id.tv_duobao_record_number);
        waitUntil(() -> codes.getVisibility() == View.VISIBLE);
        // Each share gives one code; the codes are joined with two spaces, and the result is
        // trimmed before comparing.
        assertEquals("10000001  10000002", codes.getText().toString().trim());
        row(all, 0).findViewById(R.id.tv_duobao_record_duobao_number).performClick();
        // A second tap on the same button hides the codes again.
        assertEquals(View.GONE, codes.getVisibility());
    }

    @Test
    public void buyAgainFromARecord() {
        signUpWithGold();
        String period = buy("101", 2);
        DuobaoRecordActivity records = launch(DuobaoRecordActivity.class);
        RecyclerView all = recordTab(records, 0, 1);
        row(all, 0).findViewById(R.id.btn_duobao_record_zhuijia).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.tv_buy_right_now).performClick();
        OrderPayActivity pay = follow(records, OrderPayActivity.class);
        ShoppingListModel model = (ShoppingListModel) pay.getIntent().getSerializableExtra("pay_model");
        assertEquals("101", model.getGoods().getG_id());
        assertEquals(period, model.getGoods().getPeriod());
        pay(pay);
        // The default pick for a goods with ten or more left is five.
        assertEquals("993", AppState.loginInfo.getBalance());
    }

    @Test
    public void myWins() {
        signUpWithGold();
        String period = buy("301", 5);
        WinRecordActivity wins = launch(WinRecordActivity.class);
        RecyclerView rv = recycler(wins.findViewById(R.id.rv_win_record));
        waitFor(rv, 1);
        assertTrue(rowText(rv, 0, R.id.tv_win_record_name).contains(period));
        assertEquals(wins.getString(R.string.win_record_waite_to_confirm_address), rowText(rv, 0, R.id.tv_win_record_state));
        assertEquals(View.VISIBLE, row(rv, 0).findViewById(R.id.tv_win_record_confirm_address).getVisibility());
    }

    @Test
    public void confirmTheAddressForAWin() {
        signUpWithGold();
        buy("301", 5);
        WinRecordActivity wins = launch(WinRecordActivity.class);
        RecyclerView rv = recycler(wins.findViewById(R.id.rv_win_record));
        waitFor(rv, 1);
        row(rv, 0).findViewById(R.id.tv_win_record_confirm_address).performClick();
        // The confirm intent is peeked before follow consumes it, so it can be launched again once
        // an address exists.
        Intent confirm = shadowOf(wins).peekNextStartedActivity();
        ManagerAddressActivity empty = follow(wins, ManagerAddressActivity.class);
        waitUntil(() -> empty.findViewById(R.id.ll_manager_address_empty).getVisibility() == View.VISIBLE);
        click(empty, R.id.head_comm_right_button);
        // Confirming with no address selected only shows a hint toast.
        assertEquals(empty.getString(R.string.confirm_address_select_tip), lastToast());

        AddressTest.addAddress(empty, "张三", "广东省", "深圳市", "南山区", "粤海街道", false);
        ManagerAddressActivity chooser = launch(ManagerAddressActivity.class, confirm);
        AddressTest.rows(chooser, 1);
        click(chooser, R.id.head_comm_right_button);
        // The chooser finishing means the server accepted the address.
        waitUntil(chooser::isFinishing);

        WinRecordActivity again = launch(WinRecordActivity.class);
        RecyclerView rv2 = recycler(again.findViewById(R.id.rv_win_record));
        waitFor(rv2, 1);
        assertEquals(again.getString(R.string.win_record_confirm_address_waite_to_send), rowText(rv2, 0, R.id.tv_win_record_state));
        assertEquals(View.GONE, row(rv2, 0).findViewById(R.id.tv_win_record_confirm_address).getVisibility());
    }

    @Test
    public void postAShareOrderFromAWin() {
        signUpWithGold();
        String period = buy("301", 5);
        // Once the server marks the win as received, the same row button opens the share-order
        // page.
        StubServer.markWinReceived(period);
        WinRecordActivity wins = launch(WinRecordActivity.class);
        RecyclerView rv = recycler(wins.findViewById(R.id.rv_win_record));
        waitFor(rv, 1);
        row(rv, 0).findViewById(R.id.tv_win_record_confirm_address).performClick();
        PublishShareOrderActivity publish = follow(wins, PublishShareOrderActivity.class);
        assertTrue(text(publish, R.id.tv_publish_goods_name).contains(period));
        ((EditText) publish.findViewById(R.id.et_publish_content)).setText("收到了，很好用");
        click(publish, R.id.head_comm_right_button);
        waitUntil(publish::isFinishing);

        WinRecordActivity again = launch(WinRecordActivity.class);
        RecyclerView rv2 = recycler(again.findViewById(R.id.rv_win_record));
        waitFor(rv2, 1);
        assertEquals(again.getString(R.string.win_record_share_order_already), rowText(rv2, 0, R.id.tv_win_record_state));
    }

    @Test
    public void previousPeriodsOfAGoods() {
        signUpWithGold();
        String period = buy("301", 5);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PreviousReviewActivity.class).putExtra("id", "301");
        PreviousReviewActivity previous = launch(PreviousReviewActivity.class, intent);
        RecyclerView rv = recycler(previous.findViewById(R.id.prrv_container));
        waitFor(rv, 1);
        assertTrue(rowText(rv, 0, R.id.tv_period_id).contains(period));
        assertEquals(AppState.loginInfo.getUname(), rowText(rv, 0, R.id.tv_lucky_user_nickname));
        // The row shows the 5 shares bought by the winner.
        assertTrue(rowText(rv, 0, R.id.tv_buy_count).contains("5"));
    }

    @Test
    public void listAndRemoveCollectedGoods() {
        signUpWithGold();
        collect("101");
        collect("301");
        MyCollectionActivity collection = launch(MyCollectionActivity.class);
        ListView list = collection.findViewById(R.id.lv_my_collection);
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        // The list is laid out so getChildAt returns rows.
        AddressTest.layout(list);
        assertEquals("智能手机 64G", ((TextView) list.getChildAt(0).findViewById(R.id.col_info)).getText().toString());

        click(collection, R.id.head_comm_right_button);
        AddressTest.layout(list);
        // A removal the server refuses (an expired session) leaves nothing for the next one.
        String token = AppState.loginInfo.getToken();
        AppState.loginInfo.setToken("expired");
        // Row 1 (301) is removed with an expired token; the server refuses, and only the loading
        // dialog closing marks the end.
        list.getChildAt(1).findViewById(R.id.col_right_now).performClick();
        waitUntil(() -> !((CollectionAdapter) list.getAdapter()).getLoadingDialog().isShowing());
        AppState.loginInfo.setToken(token);
        list.getChildAt(0).findViewById(R.id.col_right_now).performClick();
        // Only row 0 (101) is removed with the real token. A count of 1 proves that the refused
        // removal left 301 in place.
        waitUntil(() -> list.getAdapter().getCount() == 1);
        assertEquals(collection.getString(R.string.my_collection_cel), lastToast());

        MyCollectionActivity again = launch(MyCollectionActivity.class);
        ListView list2 = again.findViewById(R.id.lv_my_collection);
        waitUntil(() -> list2.getAdapter() != null && list2.getAdapter().getCount() == 1);
        // A fresh screen reloads from the server and confirms that only 301 is left.
        assertEquals("坚果礼盒", ((TextView) list2.getAdapter().getView(0, null, list2).findViewById(R.id.col_info)).getText().toString());
    }

    @Test
    public void buyFromTheCollectionAndComeBack() {
        signUpWithGold();
        collect("301");
        MyCollectionActivity collection = launch(MyCollectionActivity.class);
        ListView list = collection.findViewById(R.id.lv_my_collection);
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        AddressTest.layout(list);
        list.getChildAt(0).findViewById(R.id.col_right_now).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.tv_buy_right_now).performClick();
        OrderPayActivity pay = follow(collection, OrderPayActivity.class);
        assertEquals("301", ((ShoppingListModel) pay.getIntent().getSerializableExtra("pay_model")).getGoods().getG_id());
        pay(pay);
        PayResultActivity result = follow(pay, PayResultActivity.class);
        click(result, R.id.pay_come_on);
        // After a purchase started from the collection, continue returns to MyCollectionActivity.
        assertTrue(nextIs(result, MyCollectionActivity.class));
    }

    // ---------------------------------------------------------------- setup through the app

    static void signUpWithGold() {
        // Sets the balance of 1000 both on the server and in loginInfo, so orders are paid from
        // the balance with no channel.
        signUp(PHONE, "secret1");
        StubServer.setBalance(PHONE, 1000);
        AppState.loginInfo.setBalance("1000");
    }

    /** Buys num copies of the goods' open period with the balance, through OrderPayActivity; returns the period. */
    static String buy(String gid, int num) {
        // The response is parsed twice: first the outer JSON, then the goods_detail string under
        // data, into GoodsBaseModel. The period comes from the goods' open period at call time.
        GoodsBaseModel goods = JSON.parseObject(JSON.parseObject(get("/v1/goods/index?g_id=" + gid))
                .getJSONObject("data").getString("goods_detail"), GoodsBaseModel.class);
        ShoppingListModel model = new ShoppingListModel();
        model.setGoods(goods);
        model.setNumber(num);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderPayActivity.class).putExtra("pay_model", model);
        OrderPayActivity pay = launch(OrderPayActivity.class, intent);
        pay(pay);
        return goods.getPeriod();
    }

    /** Taps the pay button and waits for the result screen (activities started before are dropped first). */
    static void pay(OrderPayActivity pay) {
        // The empty loop drains every queued started intent, so nextIs afterwards sees only the
        // launch caused by this tap.
        while (shadowOf(pay).getNextStartedActivity() != null) {
        }
        click(pay, R.id.order_pay_right_now);
        waitUntil(() -> nextIs(pay, PayResultActivity.class));
    }

    /** Collects the goods with the collect button of its detail page. */
    static void collect(String gid) {
        // A fresh detail page is launched for each goods to collect.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GoodsDetailActivity.class).putExtra("id", gid);
        GoodsDetailActivity detail = launch(GoodsDetailActivity.class, intent);
        View button = detail.findViewById(R.id.tv_add_collect);
        // The button is shown and given its listener only after the detail loads; clicking earlier
        // would do nothing.
        waitUntil(() -> button.getVisibility() == View.VISIBLE && button.hasOnClickListeners());
        button.performClick();
        // The button being selected means the collection went through.
        waitUntil(button::isSelected);
    }

    static String get(String path) {
        // Checked exceptions are wrapped in a RuntimeException, so callers need no throws clause.
        try (InputStream in = new URL("http://www.api-host.example" + path).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    static boolean nextIs(Activity from, Class<?> cls) {
        Intent next = shadowOf(from).peekNextStartedActivity();
        // False when nothing was started; the started intent is only peeked, not consumed.
        return next != null && cls.getName().equals(next.getComponent().getClassName());
    }

    /** Shows the record tab and waits for its n rows. */
    static RecyclerView recordTab(DuobaoRecordActivity activity, int tab, int n) {
        ((ViewPager) activity.findViewById(R.id.duobao_record_pager)).setCurrentItem(tab, false);
        shadowOf(Looper.getMainLooper()).idle();
        // Maps the tab index to the value each record fragment keeps under the "id" argument, and
        // finds the tab's fragment by that value among those with a view.
        int status = new int[]{9, 2, 3}[tab];
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f.getArguments() != null && f.getArguments().getInt("id") == status && f.getView() != null) {
                RecyclerView rv = recycler(f.getView());
                waitFor(rv, n);
                return rv;
            }
        }
        // No matching fragment with a view fails the test.
        throw new AssertionError("no tab " + tab);
    }

    /** The RecyclerView inside a pull-to-refresh wrapper. */
    static RecyclerView recycler(View root) {
        // Searches depth-first and returns the first RecyclerView found, or null when there is
        // none.
        if (root instanceof RecyclerView) {
            return (RecyclerView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                RecyclerView rv = recycler(((ViewGroup) root).getChildAt(i));
                if (rv != null) {
                    return rv;
                }
            }
        }
        return null;
    }

    /** Waits until the list holds exactly n data rows (header and footer rows of the wrapper aside) and lays them out. */
    static void waitFor(RecyclerView rv, int n) {
        // The rows are counted first, then the list is laid out, then the test waits for a holder
        // at the last data position. This ensures row(rv, n - 1) has a view to read.
        waitUntil(() -> rv.getAdapter() != null && dataRows(rv.getAdapter()) == n);
        AddressTest.layout(rv);
        waitUntil(() -> rv.findViewHolderForAdapterPosition(n - 1) != null);
    }

    private static int dataRows(RecyclerView.Adapter<?> adapter) {
        int n = 0;
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // A plain adapter counts every item. For the wrapper, && binds tighter than ||, so a
            // position counts only when it is neither a header nor a footer.
            if (!(adapter instanceof HeaderAndFooterRecyclerViewAdapter)
                    || !((HeaderAndFooterRecyclerViewAdapter) adapter).isHeader(i) && !((HeaderAndFooterRecyclerViewAdapter) adapter).isFooter(i)) {
                n++;
            }
        }
        return n;
    }

    static View row(RecyclerView rv, int position) {
        // Delegates to AddressTest's helper, so both suites read rows the same way.
        return AddressTest.row(rv, position);
    }

    static String rowText(RecyclerView rv, int position, int id) {
        return AddressTest.rowText(rv, position, id);
    }
}
