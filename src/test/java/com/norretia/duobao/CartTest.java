/*
 * Tests the cart tab and the goods page's buy popup. openGoods waits until the detail page has
 * bound its buttons. openCart adds each goods from its own detail page, then reaches
 * MainActivity's ShoppingListFragment through the last detail's cart button, or through a
 * goBuyListAction intent when no ids are given. It lays the fragment out at a fixed size so row
 * can fetch bound holders. Cart state is checked on screen and also in the mall goods preferences
 * and AppHelper.getShoppingList; the popup tests use PayTest's grid helpers.
 */
package com.norretia.duobao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.volley.http.listener.JsonHttpListener;
import com.norretia.duobao.activity.GoodsDetailActivity;
import com.norretia.duobao.activity.MainActivity;
import com.norretia.duobao.activity.OrderPayActivity;
import com.norretia.duobao.activity.UserLoginActivity;
import com.norretia.duobao.api.ApiRequests;
import com.norretia.duobao.data.PreferenceProvider;
import com.norretia.duobao.model.ShoppingListModel;
import com.norretia.duobao.model.ShoppingPayResultModel;
import com.norretia.duobao.ui.ShoppingListFragment;
import com.norretia.duobao.util.AppHelper;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import stubs.server.StubServer;

/** The cart tab (C1–C4, C6) and the buy popup (C5). */
public class CartTest extends AppTestBase {

    /** Opens the goods page once its buttons are bound. */
    static GoodsDetailActivity openGoods(String id) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GoodsDetailActivity.class);
        intent.putExtra("id", id);
        GoodsDetailActivity detail = launch(GoodsDetailActivity.class, intent);
        // The add button becomes visible and gets its listener only once the goods data is bound;
        // a click before that would find no listener.
        waitUntil(() -> detail.findViewById(R.id.tv_add_buy_list).getVisibility() == View.VISIBLE
                && detail.findViewById(R.id.tv_add_buy_list).hasOnClickListeners());
        return detail;
    }

    /** Adds the goods from their detail pages and opens the cart with the detail's cart button. */
    static View openCart(String... ids) {
        GoodsDetailActivity detail = null;
        for (String id : ids) {
            detail = openGoods(id);
            // Each goods is added from its own page; only the last page opened is kept, and its
            // cart button opens the cart.
            click(detail, R.id.tv_add_buy_list);
        }
        MainActivity main;
        // With no ids no page was opened, so the cart is reached by launching MainActivity with
        // the goBuyListAction intent.
        if (detail != null) {
            click(detail, R.id.fl_goods_detail_go_buy_list);
            main = follow(detail, MainActivity.class);
        } else {
            main = launch(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                    .setAction("goBuyListAction"));
        }
        waitUntil(() -> cart(main) != null && cart(main).getView() != null);
        shadowOf(Looper.getMainLooper()).idle();
        View root = cart(main).getView();
        // A fixed 480 by 800 px layout gives the inner RecyclerView a size, so it makes row
        // holders.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        return root;
    }

    static ShoppingListFragment cart(MainActivity main) {
        // Finds the cart page by its type among the main screen's fragments; gives null while it
        // is not yet added.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof ShoppingListFragment) {
                return (ShoppingListFragment) f;
            }
        }
        return null;
    }

    static View row(View cart, int position) {
        RecyclerView list = findRecycler(cart);
        // The list is laid out again on every call, so the holders show the adapter's latest
        // changes.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static RecyclerView findRecycler(View v) {
        // Depth-first search that gives the first RecyclerView in child order, or null when there
        // is none.
        if (v instanceof RecyclerView) {
            return (RecyclerView) v;
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                RecyclerView r = findRecycler(((android.view.ViewGroup) v).getChildAt(i));
                if (r != null) {
                    return r;
                }
            }
        }
        return null;
    }

    static String viewText(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static void tap(View v) {
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void cartQuantities() {
        View cart = openCart("101", "103");
        assertEquals(2, findRecycler(cart).getAdapter().getItemCount());
        // One unit each of 101 and 103 costs 2 coins in all.
        assertEquals("共2件商品，合计：2夺宝币", viewText(cart, R.id.shopping_car_bottom_detail_text));
        tap(row(cart, 0).findViewById(R.id.shopping_list_add));
        tap(row(cart, 0).findViewById(R.id.shopping_list_add));
        tap(row(cart, 0).findViewById(R.id.shopping_list_subtraction));
        // 101 is raised twice and lowered once, 1 + 2 − 1 = 2, so the total becomes 2 + 1 = 3
        // coins.
        assertEquals("2", viewText(row(cart, 0), R.id.shopping_list_input_num));
        // The quantity is also stored in the mall goods preferences under "shopping_list" plus the
        // goods id.
        assertEquals(2, PreferenceProvider.getMallGoodsPrefs().getInt("shopping_list101", 0));
        assertEquals("共2件商品，合计：3夺宝币", viewText(cart, R.id.shopping_car_bottom_detail_text));
        // A typed quantity above what is left (10 of 103) is cut down to it.
        ((EditText) row(cart, 1).findViewById(R.id.shopping_list_input_num)).setText("25");
        // The stored value is cut to 10 as soon as the text changes, without any confirm step.
        assertEquals(10, PreferenceProvider.getMallGoodsPrefs().getInt("shopping_list103", 0));
    }

    @Test
    public void deleteFromCart() {
        View cart = openCart("101", "103");
        // The header's right button turns on delete mode: the submit button reads 删除 and the
        // select-all box shows.
        tap(cart.findViewById(R.id.head_comm_right_button));
        assertEquals("删除", viewText(cart, R.id.shopping_car_bottom_submit));
        assertTrue(cart.findViewById(R.id.shopping_list_bottom_checkbox).isShown());
        tap(cart.findViewById(R.id.shopping_car_bottom_submit));
        // A delete with nothing selected only toasts.
        assertEquals("请选择要删除的商品", lastToast());
        // Nothing is selected yet and the boxes show it; ticking one selects its goods.
        assertFalse(((CheckBox) row(cart, 0).findViewById(R.id.shopping_list_checkbox)).isChecked());
        ((CheckBox) row(cart, 0).findViewById(R.id.shopping_list_checkbox)).setChecked(true);
        assertEquals("已选择1件商品", viewText(cart, R.id.shopping_car_bottom_select_number_text));
        tap(cart.findViewById(R.id.shopping_car_bottom_submit));
        assertEquals("已删除所选商品", lastToast());
        List<ShoppingListModel> left = AppHelper.getShoppingList();
        assertEquals(1, left.size());
        assertEquals("103", left.get(0).getGoods().getG_id());
        // The select-all box takes the rest; it acts on a touch.
        View all = cart.findViewById(R.id.shopping_list_bottom_checkbox);
        // A down event and then an up event at (1, 1), inside the box, together make one tap.
        all.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        all.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
        shadowOf(Looper.getMainLooper()).idle();
        tap(cart.findViewById(R.id.shopping_car_bottom_submit));
        assertEquals("已删除全部商品", lastToast());
        // An emptied cart may be given back as null or as an empty list, and both pass.
        assertTrue(AppHelper.getShoppingList() == null || AppHelper.getShoppingList().isEmpty());
        assertEquals(View.VISIBLE, cart.findViewById(R.id.no_data_goto_duobao).getVisibility());
    }

    @Test
    public void refreshLimits() {
        signUp("13800000001", "secret1");
        // The new user gets a balance of 100 before multiBuy is called below.
        StubServer.setBalance("13800000001", 100);
        View cart = openCart("101", "301");
        // Someone buys 2 of 101 and all 5 of 301 after they went into the cart.
        boolean[] done = {false};
        // multiBuy is sent straight through the API as another buyer would send it, with the issue
        // numbers of the two goods' current periods.
        ApiRequests.multiBuy("[{\"goodsId\":\"101\",\"issueNo\":\"100001\",\"num\":\"2\"},"
                + "{\"goodsId\":\"301\",\"issueNo\":\"100006\",\"num\":\"5\"}]",
                new JsonHttpListener<ShoppingPayResultModel>() {
                    @Override
                    protected void onSuccess(ShoppingPayResultModel m) {
                        done[0] = true;
                    }
                });
        waitUntil(() -> done[0]);
        // The cart still shows both rows until it is refreshed.
        assertEquals(2, findRecycler(cart).getAdapter().getItemCount());
        ((com.norretia.duobao.widgets.PulltoRefreshRecyclerView) cart.findViewById(R.id.shopping_car_container)).refresh();
        // After the refresh the sold-out 301 is dropped and 101 stays, with its limit now read as
        // 58.
        waitUntil(() -> findRecycler(cart).getAdapter().getItemCount() == 1);
        List<ShoppingListModel> left = AppHelper.getShoppingList();
        assertEquals("101", left.get(0).getGoods().getG_id());
        assertEquals("58", left.get(0).getGoods().getG_buy_limit());
        assertEquals("剩余58人次", viewText(row(cart, 0), R.id.shopping_list_tv_goods_remain));
    }

    @Test
    public void emptyCartGoesShopping() {
        View cart = openCart();
        MainActivity main = (MainActivity) cart.getContext();
        // Tab 3 is the cart; the empty view's button sends the user back to tab 0.
        assertEquals(3, main.currentTab);
        tap(cart.findViewById(R.id.no_data_goto_duobao));
        assertEquals(0, main.currentTab);
    }

    @Test
    public void buyPopup() {
        GoodsDetailActivity detail = openGoods("101");
        click(detail, R.id.tv_buy_right_now);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull(popup);
        // Logged out, the popup's buy button leads to login.
        tap(popup.getContentView().findViewById(R.id.tv_buy_right_now));
        assertEquals(UserLoginActivity.class.getName(),
                shadowOf(detail).getNextStartedActivity().getComponent().getClassName());

        signUp("13800000002", "secret1");
        // A new page is opened after sign-up so the popup is built while the user is logged in.
        detail = openGoods("101");
        GridView grid = PayTest.popupGrid(detail);
        popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        grid.performItemClick(grid.getChildAt(3), 3, 3);       // "20份"
        tap(popup.getContentView().findViewById(R.id.tv_buy_right_now));
        // The popup closes before the pay screen is followed.
        assertFalse(popup.isShowing());
        OrderPayActivity pay = follow(detail, OrderPayActivity.class);
        // A single-goods buy passes its ShoppingListModel in the pay_model extra, and its number
        // carries the chosen 20.
        ShoppingListModel model = (ShoppingListModel) pay.getIntent().getSerializableExtra("pay_model");
        assertEquals(20, model.getNumber());
        assertEquals("20夺宝币", text(pay, R.id.pay_surplus_to_other_way));
    }

    @Test
    public void typedAmountInBuyPopup() {
        signUp("13800000030", "secret1");
        GoodsDetailActivity detail = openGoods("301");   // 5 left, under 10
        GridView grid = PayTest.popupGrid(detail);
        // Grid cell 5 holds the field for a typed amount.
        EditText typed = (EditText) grid.getChildAt(5).findViewById(R.id.item_edit_text_view);
        typed.requestFocus();
        assertEquals(View.VISIBLE, typed.getVisibility());
        // A cleared field goes back to one, and the typed cell orders that one.
        grid.performItemClick(grid.getChildAt(5), 5, 5);
        typed.setText("");
        assertEquals("1", typed.getText().toString());
        // PayTest.ordered reads back the amount the popup would order.
        assertEquals(1, PayTest.ordered(detail, grid));
    }

    @Test
    public void checkOutWholeCart() {
        View cart = openCart("101", "103");
        MainActivity main = (MainActivity) cart.getContext();
        tap(cart.findViewById(R.id.shopping_car_bottom_submit));
        // A logged-out checkout starts the login screen.
        assertEquals(UserLoginActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        signUp("13800000003", "secret1");
        // After sign-up the same cart screen's submit goes on to the pay screen.
        tap(cart.findViewById(R.id.shopping_car_bottom_submit));
        OrderPayActivity pay = follow(main, OrderPayActivity.class);
        // Checking out the whole cart passes no extras at all, unlike the popup's pay_model.
        assertNull(pay.getIntent().getExtras());
        // One unit each of 101 and 103 comes to 2 coins.
        assertEquals("2夺宝币", text(pay, R.id.pay_surplus_to_other_way));
    }
}
