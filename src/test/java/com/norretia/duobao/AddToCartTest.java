/*
 * Puts goods into the cart from the home list and from a category screen, then reads the cart back
 * from ShoppingListManager's singleton and compares each goods id with its quantity. The home taps
 * come first, so the category screen opened with extra "id" "2" already sees two goods in the
 * cart. Its count label is read before and after its own add. AppTestBase clears the singleton's
 * static instance before each test, so only these taps fill the cart.
 */
package com.norretia.duobao;

import static com.norretia.duobao.HomeGoodsTest.home;
import static com.norretia.duobao.HomeGoodsTest.item;
import static com.norretia.duobao.HomeGoodsTest.openHome;
import static com.norretia.duobao.HomeGoodsTest.tap;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;

import com.norretia.duobao.activity.GoodsCategoryDetailActivity;
import com.norretia.duobao.activity.MainActivity;
import com.norretia.duobao.database.ShoppingListManager;
import com.norretia.duobao.model.ShoppingListModel;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Map;
import java.util.TreeMap;

/** Job B3 (alone in its class: the cart manager is a process-wide singleton). */
@Config(qualifiers = "w360dp-h1800dp")
public class AddToCartTest extends AppTestBase {

    @Test
    public void addToCartFromHomeAndCategory() {
        MainActivity main = openHome();
        View list = home(main);
        tap(item(list, R.id.ll_goods_item, "蓝牙耳机").findViewById(R.id.tv_add_buy_list_btn));
        tap(item(list, R.id.ll_goods_item, "充电宝 10000mAh").findViewById(R.id.tv_add_buy_list_btn));
        // The same goods tapped a second time raises its quantity instead of adding a row, which
        // is why 103 ends at 2 in the expected map and the count label still says 2.
        tap(item(list, R.id.ll_goods_item, "充电宝 10000mAh").findViewById(R.id.tv_add_buy_list_btn));
        GoodsCategoryDetailActivity category = launch(GoodsCategoryDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), GoodsCategoryDetailActivity.class).putExtra("id", "2"));
        // Waits until the category rows are bound, since the count label and the goods row are
        // read from the loaded screen.
        waitUntil(() -> !HomeGoodsTest.texts(category.findViewById(R.id.prv_category_detail), R.id.tv_category_detail_title).isEmpty());
        assertEquals("2", text(category, R.id.tv_goods_list_count));
        tap(item(category.findViewById(R.id.prv_category_detail), R.id.rl_category_detail_item, "电风扇")
                .findViewById(R.id.tv_add_buy_list_btn));
        // The count goes from 2 to 3 because 电风扇 is a goods not yet in the cart; the label counts
        // distinct goods, not units.
        waitUntil(() -> "3".equals(text(category, R.id.tv_goods_list_count)));
        // The map is filled from the manager's list and compared with Map equality, so the order
        // in which getAllItems returns rows does not matter.
        Map<String, Integer> cart = new TreeMap<>();
        for (ShoppingListModel m : ShoppingListManager.getInstance().getAllItems()) {
            cart.put(m.getGoods().getG_id(), m.getNumber());
        }
        // corner "1" goods go in by their copy unit (10), others by one.
        assertEquals(Map.of("102", 10, "103", 2, "202", 10), cart);
    }
}
