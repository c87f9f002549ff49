/*
 * Robolectric tests for the goods period screen, run against the stub server. openDetail launches
 * the screen for a goods id and an optional period, then waits until that period's data has filled
 * the page. buy registers and funds a user if nobody is logged in, then pays through the detail
 * page's popup and the order screen. drawNuts builds on buy to sell out a period so the server
 * draws it, and most tests call it before opening that ended period. Login state carries over
 * between calls within a test, and NAME is how the pages show the buyer PHONE.
 */
package com.norretia.duobao;

import static com.norretia.duobao.HomeGoodsTest.all;
import static com.norretia.duobao.HomeGoodsTest.tap;
import static com.norretia.duobao.HomeGoodsTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.PopupWindow;

import com.norretia.duobao.activity.CalculationDetailActivity;
import com.norretia.duobao.activity.CommonWebActivity;
import com.norretia.duobao.activity.GoodsDetailActivity;
import com.norretia.duobao.activity.MainActivity;
import com.norretia.duobao.activity.OrderPayActivity;
import com.norretia.duobao.activity.PersonalCentralActivity;
import com.norretia.duobao.activity.UserLoginActivity;
import com.norretia.duobao.state.AppState;
import com.norretia.duobao.util.AppHelper;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;


import stubs.server.StubServer;

/** Jobs B7 to B14 on the goods period page. */
@Config(qualifiers = "w360dp-h1800dp")
public class GoodsDetailTest extends AppTestBase {

    static final String PHONE = "13900000001";
    /**
     * The masked form of PHONE that the pages show for this buyer. The asserts compare the lucky
     * user and the participant names with it.
     */
    static final String NAME = "139****0001";

    static GoodsDetailActivity openDetail(String id, String period) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GoodsDetailActivity.class)
                .putExtra("id", id).putExtra("period", period);
        GoodsDetailActivity detail = launch(GoodsDetailActivity.class, intent);
        // The title row inside the list and a non-empty buy button label are both filled from the
        // period's answer, so the page counts as loaded only when both are there.
        waitUntil(() -> !all(detail.getWindow().getDecorView(), R.id.tv_detail_title).isEmpty()
                && !text(detail, R.id.tv_buy_right_now).isEmpty());
        return detail;
    }

    /**
     * Signs up, tops up 100 coins (the mine tab fetches the balance) and buys through the detail
     * page's pay popup: option 0 is one code, option 4 the rest of the period, which draws it.
     */
    static void buy(String goodsId, int option) {
        // Registering only when nobody is logged in lets one test call buy more than once, as
        // buyNowBuyAgainAndNewestPeriod does, without signing up the same phone twice.
        if (!AppHelper.isUserLoggedIn()) {
            signUp(PHONE, "abc12345");
            StubServer.setBalance(PHONE, 100);
            MainActivity main = launch(MainActivity.class);
            // Tab 4 is the mine tab. Showing it makes the app fetch the balance that the server
            // now holds, and the wait below holds the purchase until AppState has the 100 coins.
            main.currentTab = 4;
            main.showCurrentTab();
            waitUntil(() -> "100".equals(AppState.loginInfo.getBalance()));
        }
        GoodsDetailActivity detail = openDetail(goodsId, null);
        click(detail, R.id.tv_buy_right_now);
        // The pay popup is not part of the activity's views, so it is taken from Robolectric's
        // latest popup window.
        View pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        GridView grid = pop.findViewById(R.id.pop_select_view);
        // The option is passed as both position and id. getChildAt(option) needs the grid to have
        // laid out at least option + 1 children, which the tall screen qualifier allows.
        grid.performItemClick(grid.getChildAt(option), option, option);
        tap(pop.findViewById(R.id.tv_buy_right_now));
        OrderPayActivity pay = follow(detail, OrderPayActivity.class);
        click(pay, R.id.order_pay_right_now);
        // A next activity started from the pay screen is taken as the sign that the order has
        // finished.
        waitUntil(() -> shadowOf(pay).peekNextStartedActivity() != null);
    }

    /** Buys all 5 codes of 坚果礼盒's first period (100006); the server draws it. */
    static void drawNuts() {
        buy("301", 4);
    }

    @Test
    public void periodDetailAndParticipants() {
        drawNuts();
        GoodsDetailActivity detail = openDetail("301", "100006");
        View page = detail.findViewById(R.id.prrv_container);
        assertTrue(texts(page, R.id.tv_detail_title).get(0).contains("坚果礼盒"));
        assertEquals(NAME, texts(page, R.id.tv_lucky_user_nickname).get(0));
        // For a drawn period the countdown field shows a text beginning with "1000000".
        // calculationDetail reads the same field as the winning number.
        assertTrue(texts(page, R.id.tv_goods_detail_countdown).get(0).startsWith("1000000"));
        // The participants come with a second request, after the period's own.
        waitUntil(() -> !all(page, R.id.tv_user_nickname).isEmpty());
        assertEquals(NAME, texts(page, R.id.tv_user_nickname).get(0));
    }

    @Test
    public void picturePage() {
        GoodsDetailActivity detail = openDetail("101", "100001");
        // Tapping the top image block opens the picture page in CommonWebActivity. The loaded URL
        // is built from the goods id, here 101.
        tap(all(detail.findViewById(R.id.prrv_container), R.id.fl_goods_detail_top_container).get(0));
        CommonWebActivity web = follow(detail, CommonWebActivity.class);
        assertEquals("http://www.api-host.example/goods/detail/101.html",
                shadowOf((WebView) web.findViewById(R.id.webView)).getLastLoadedUrl());
    }

    @Test
    public void myCodes() {
        drawNuts();
        GoodsDetailActivity detail = openDetail("301", "100006");
        View page = detail.findViewById(R.id.prrv_container);
        // The first tap opens the record and shows the five codes drawNuts bought, in order. The
        // second tap on the same row hides it again, so the row toggles.
        tap(all(page, R.id.rl_duobao_record_container).get(0));
        assertEquals("10000001 10000002 10000003 10000004 10000005", texts(page, R.id.tv_buy_record).get(0));
        assertEquals(View.VISIBLE, all(page, R.id.tv_buy_record).get(0).getVisibility());
        tap(all(page, R.id.rl_duobao_record_container).get(0));
        assertEquals(View.GONE, all(page, R.id.tv_buy_record).get(0).getVisibility());
    }

    @Test
    public void calculationDetail() {
        drawNuts();
        GoodsDetailActivity detail = openDetail("301", "100006");
        View page = detail.findViewById(R.id.prrv_container);
        // The winning number is read before leaving the page so that the calculation page can be
        // checked against it.
        String hit = texts(page, R.id.tv_goods_detail_countdown).get(0);
        tap(all(page, R.id.iv_calculation_detail_btn).get(0));
        CalculationDetailActivity calc = follow(detail, CalculationDetailActivity.class);
        // The page shows a placeholder until the period's answer arrives.
        waitUntil(() -> text(calc, R.id.tv_lucky_num_result).contains(hit));
    }

    @Test
    public void collectAndUncollect() {
        GoodsDetailActivity detail = openDetail("102", "100002");
        // With nobody logged in, the collect button sends the user to the login screen instead.
        // The test then signs up and opens a fresh detail screen.
        click(detail, R.id.tv_add_collect);
        follow(detail, UserLoginActivity.class);
        signUp(PHONE, "abc12345");
        detail = openDetail("102", "100002");
        click(detail, R.id.tv_add_collect);
        // This copy is effectively final so the lambdas below can use it, since detail was
        // reassigned.
        GoodsDetailActivity d = detail;
        waitUntil(() -> d.findViewById(R.id.tv_add_collect).isSelected());
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.collected), text(d, R.id.tv_add_collect));
        assertTrue(AppHelper.isCollected("102"));
        click(detail, R.id.tv_add_collect);
        waitUntil(() -> !d.findViewById(R.id.tv_add_collect).isSelected());
        // A second click removes the item from the collection. Both the selected state and
        // AppHelper's record go back to false.
        assertTrue(!AppHelper.isCollected("102"));
    }

    @Test
    public void buyNowBuyAgainAndNewestPeriod() {
        GoodsDetailActivity open = openDetail("101", null);
        // Before any purchase, the buy button only opens the pay popup.
        click(open, R.id.tv_buy_right_now);
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(pop.isShowing());
        buy("101", 0);
        open = openDetail("101", null);
        // After one code has been bought, the same button is labelled "buy again".
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.goods_detail_buy_again),
                text(open, R.id.tv_buy_right_now));
        drawNuts();
        GoodsDetailActivity ended = openDetail("301", "100006");
        // On a drawn period the buy button opens the detail screen again for the next period,
        // 100007, rather than a popup.
        click(ended, R.id.tv_buy_right_now);
        Intent newest = shadowOf(ended).getNextStartedActivity();
        assertEquals(GoodsDetailActivity.class.getName(), newest.getComponent().getClassName());
        assertEquals("100007", newest.getStringExtra("period"));
        // The go-buy-list button starts an intent with the "goBuyListAction" action, the same one
        // the category screen's cart button uses.
        click(ended, R.id.fl_goods_detail_go_buy_list);
        assertEquals("goBuyListAction", shadowOf(ended).getNextStartedActivity().getAction());
    }

    @Test
    public void otherUsersProfileAndRecords() {
        drawNuts();
        GoodsDetailActivity detail = openDetail("301", "100006");
        // Tapping the lucky user's block opens that user's profile.
        tap(all(detail.findViewById(R.id.prrv_container), R.id.include_lunky_user_info).get(0));
        PersonalCentralActivity person = follow(detail, PersonalCentralActivity.class);
        assertEquals(NAME, text(person, R.id.tv_me_user_name));
        View pager = person.findViewById(R.id.duobao_record_pager);
        // Page 0 of the pager lists buy records. Each name shows the period number in front of the
        // goods name.
        waitUntil(() -> texts(pager, R.id.tv_duobao_record_name).contains("(第100006期) 坚果礼盒"));
        ((ViewPager) pager).setCurrentItem(1, false);
        waitUntil(() -> texts(pager, R.id.tv_win_record_name).toString().contains("坚果礼盒"));
    }
}
