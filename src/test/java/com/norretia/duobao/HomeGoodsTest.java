/*
 * Tests for the home tab (banner, entrance row, sort headers, reload and a second page) and the
 * category screens. They share static view-tree helpers that GoodsDetailTest imports. all walks a
 * view tree collecting every view with an id, texts and item build on it, and tap clicks and then
 * runs the main looper. openHome launches the main screen and waits until the first page of six
 * goods is shown, and every test here starts from that.
 */
package com.norretia.duobao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norretia.duobao.activity.GoodsCategoryActivity;
import com.norretia.duobao.activity.GoodsCategoryDetailActivity;
import com.norretia.duobao.activity.GoodsDetailActivity;
import com.norretia.duobao.activity.MainActivity;
import com.norretia.duobao.adapter.HomeGridAdapter;
import com.norretia.duobao.model.GoodsBaseModel;
import com.norretia.duobao.widgets.SwipeView;
import com.norretia.duobao.widgets.pulltorefresh.PullToRefreshRecyclerView;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

/** Jobs B1, B2 and B4 to B6: the home tab and the category screens. */
@Config(qualifiers = "w360dp-h1800dp")
public class HomeGoodsTest extends AppTestBase {

    /** The views with this id under root, in layout order. */
    static List<View> all(View root, int id) {
        // The walk is depth-first pre-order: a view is listed before its children, so the list
        // follows layout order. Hidden views are included, and a match nested inside another match
        // comes after its ancestor.
        List<View> out = new ArrayList<>();
        if (root.getId() == id) out.add(root);
        if (root instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) out.addAll(all(g.getChildAt(i), id));
        }
        return out;
    }

    static List<String> texts(View root, int id) {
        List<String> out = new ArrayList<>();
        // Every match is cast to TextView, so using this with an id that belongs to another kind
        // of view throws ClassCastException.
        for (View v : all(root, id)) out.add(((TextView) v).getText().toString());
        return out;
    }

    /** The view with this id whose subtree shows the text. */
    static View item(View root, int id, String text) {
        for (View v : all(root, id)) {
            // Returns the first match in layout order whose subtree, including the match itself,
            // has a TextView whose text equals the given text exactly.
            if (containsText(v, text)) return v;
        }
        throw new AssertionError("no item showing " + text);
    }

    static boolean containsText(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return true;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (containsText(((ViewGroup) v).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    static void tap(View v) {
        v.performClick();
        // Running the main looper after the click carries out the work the click posted, so the
        // screen is settled when tap returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static View home(MainActivity main) {
        return main.findViewById(R.id.home_recycleview);
    }

    static MainActivity openHome() {
        MainActivity main = launch(MainActivity.class);
        // Six is the length of the first page. homeGoodsBySort lists all six names.
        waitUntil(() -> texts(home(main), R.id.tv_item_home_goods_reward_name).size() == 6);
        return main;
    }

    @Test
    public void homeBannerAndEntranceRow() {
        MainActivity main = openHome();
        View entrances = main.findViewById(R.id.rv_second_entrance);
        assertEquals(List.of("分类", "常见问题", "晒单", "十元专区"), texts(entrances, R.id.tv_title));
        ViewGroup flip = main.findViewById(R.id.banner_layout_flip_layout);
        // The banner has two pages.
        assertEquals(2, flip.getChildCount());
    }

    /** The banner pages: set past the last without animation, then swiped quickly by a finger. */
    @Test
    public void bannerPages() {
        MainActivity main = openHome();
        SwipeView flip = main.findViewById(R.id.banner_layout_flip_layout);
        // The position past the last page is the first page; a redraw shows it.
        flip.setCurrentScreen(flip.getChildCount(), false, false);
        View banner = (View) flip.getParent();
        // Drawing the banner once into an off-screen bitmap of its own size makes the redraw
        // happen inside the test.
        banner.draw(new Canvas(Bitmap.createBitmap(banner.getWidth(), banner.getHeight(), Bitmap.Config.ARGB_8888)));
        assertEquals(0, flip.getCurrentScreen());
        // A quick swipe to the left is no tap on the banner.
        boolean[] tapped = {false};
        // An array is used so the lambda can set the flag.
        flip.setOnClickListener(v -> tapped[0] = true);
        // The finger goes down at x 300, moves to 200 and then 100, and lifts at 100. Each event
        // is 10 ms apart and at y 50, so the 200 px move takes 30 ms.
        float[] xs = {300, 200, 100, 100};
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < xs.length; i++) {
            flip.dispatchTouchEvent(MotionEvent.obtain(0, i * 10, actions[i], xs[i], 50, 0));
        }
        assertFalse(tapped[0]);
    }

    @Test
    public void homeGoodsBySort() {
        MainActivity main = openHome();
        View list = home(main);
        // In the default order the first goods is 智能手机 64G.
        assertEquals("智能手机 64G", texts(list, R.id.tv_item_home_goods_reward_name).get(0));
        click(main, R.id.rl_home_head_new);
        waitUntil(() -> texts(list, R.id.tv_item_home_goods_reward_name).indexOf("坚果礼盒") == 0);
        click(main, R.id.rl_home_head_value);
        // The first tap on the value header gives exactly this order.
        waitUntil(() -> texts(list, R.id.tv_item_home_goods_reward_name).equals(
                List.of("智能手机 64G", "电风扇", "电饭煲", "蓝牙耳机", "充电宝 10000mAh", "坚果礼盒")));
        click(main, R.id.rl_home_head_value);
        // A second tap on the same header reverses the order, so 坚果礼盒, which was last, comes
        // first.
        waitUntil(() -> texts(list, R.id.tv_item_home_goods_reward_name).indexOf("坚果礼盒") == 0);
        // Tapping the 电饭煲 card starts the detail screen with goods id 201.
        tap(item(list, R.id.ll_goods_item, "电饭煲"));
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(GoodsDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("201", next.getStringExtra("id"));
    }

    @Test
    public void reloadTabAndSecondPage() {
        MainActivity main = openHome();
        PullToRefreshRecyclerView pull = (PullToRefreshRecyclerView) home(main);
        // The list's adapter wraps the grid adapter, so the grid is read from its innerAdapter
        // field by reflection.
        HomeGridAdapter grid = ReflectionHelpers.getField(pull.getRefreshableView().getAdapter(), "innerAdapter");
        // The rows that the grid's notices add up to stay the rows it holds.
        int[] rows = {grid.getItemCount()};
        grid.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int start, int count) {
                rows[0] += count;
            }

            @Override
            public void onItemRangeRemoved(int start, int count) {
                rows[0] -= count;
            }
        });
        List<String> firstPage = texts(pull, R.id.tv_item_home_goods_reward_name);
        pull.setRefreshing();
        waitUntil(() -> !pull.isRefreshing());
        // Pulling to refresh loads the same first page again.
        assertEquals(firstPage, texts(pull, R.id.tv_item_home_goods_reward_name));
        click(main, R.id.rl_home_head_new);
        waitUntil(() -> texts(pull, R.id.tv_item_home_goods_reward_name).indexOf("坚果礼盒") == 0);
        // The switch to the "new" order must announce exactly the rows it added and removed.
        assertEquals(grid.getItemCount(), rows[0]);

        GoodsBaseModel more = new GoodsBaseModel();
        more.setG_name("第二页");
        // Appending one item must announce one inserted row. It then shows as the seventh name, at
        // index 6.
        grid.appendGoods(List.of(more), false);
        assertEquals(grid.getItemCount(), rows[0]);
        waitUntil(() -> texts(pull, R.id.tv_item_home_goods_reward_name).size() == 7);
        assertEquals("第二页", texts(pull, R.id.tv_item_home_goods_reward_name).get(6));
    }

    @Test
    public void categoriesAndOneCategory() {
        MainActivity main = openHome();
        // The 分类 entrance opens the category list, which holds three categories.
        tap(item(main.findViewById(R.id.rv_second_entrance), R.id.rl_item_second_entrance, "分类"));
        GoodsCategoryActivity categories = follow(main, GoodsCategoryActivity.class);
        waitUntil(() -> texts(categories.findViewById(R.id.rv_goods_category), R.id.tv_category_title).size() == 3);
        tap(item(categories.findViewById(R.id.rv_goods_category), R.id.ll_category_item, "家用电器"));
        GoodsCategoryDetailActivity detail = follow(categories, GoodsCategoryDetailActivity.class);
        // 家用电器 holds two goods, 电饭煲 and 电风扇, in that order.
        waitUntil(() -> texts(detail.findViewById(R.id.prv_category_detail), R.id.tv_category_detail_title).size() == 2);
        assertEquals(List.of("电饭煲", "电风扇"), texts(detail.findViewById(R.id.prv_category_detail), R.id.tv_category_detail_title));
        assertEquals("家用电器", text(detail, R.id.head_comm_central_title));
        // The cart button returns to MainActivity with the "goBuyListAction" action.
        click(detail, R.id.fl_shopping_cart);
        Intent cart = shadowOf(detail).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), cart.getComponent().getClassName());
        assertEquals("goBuyListAction", cart.getAction());
    }

    @Test
    public void tenYuanZone() {
        MainActivity main = openHome();
        tap(item(main.findViewById(R.id.rv_second_entrance), R.id.rl_item_second_entrance, "十元专区"));
        // The 十元专区 entrance reuses GoodsCategoryDetailActivity, with its own title and two goods.
        GoodsCategoryDetailActivity zone = follow(main, GoodsCategoryDetailActivity.class);
        waitUntil(() -> texts(zone.findViewById(R.id.prv_category_detail), R.id.tv_category_detail_title).size() == 2);
        assertEquals(List.of("蓝牙耳机", "电风扇"), texts(zone.findViewById(R.id.prv_category_detail), R.id.tv_category_detail_title));
        assertEquals("十元专区", text(zone, R.id.head_comm_central_title));
    }
}
