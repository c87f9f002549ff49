/*
 * Tests MainActivity's latest draws tab and its rankings tab after GoodsDetailTest.drawNuts has
 * drawn 坚果礼盒's first period. tab runs that draw, launches the main screen and switches straight to
 * the given tab. remakePage detaches and reattaches a pager page, and each list is checked again
 * after that rebuild. The rankings test also checks the event value logged under the XYSDK tag and
 * the person screen a master row opens.
 */
package com.norretia.duobao;

import static com.norretia.duobao.HomeGoodsTest.all;
import static com.norretia.duobao.HomeGoodsTest.item;
import static com.norretia.duobao.HomeGoodsTest.tap;
import static com.norretia.duobao.HomeGoodsTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;

import com.norretia.agent.util.Logger;
import com.norretia.duobao.activity.GoodsDetailActivity;
import com.norretia.duobao.activity.MainActivity;
import com.norretia.duobao.activity.PersonalCentralActivity;
import com.norretia.duobao.activity.PersonalInfoActivity;
import com.norretia.duobao.activity.UserLoginActivity;
import com.norretia.duobao.adapter.FragmentTabAdapter;
import com.norretia.duobao.ui.BaseFragment;
import com.norretia.duobao.util.AppHelper;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.util.List;
import java.util.stream.Collectors;

/** Jobs B15 (latest draws tab) and B16 (rankings tab), after 坚果礼盒's first period is drawn. */
@Config(qualifiers = "w360dp-h1800dp")
public class AnnounceRankTest extends AppTestBase {

    /**
     * The winner's name that the draw rows and the master ranking must show.
     */
    static final String NAME = GoodsDetailTest.NAME;

    static MainActivity tab(int tab) {
        GoodsDetailTest.drawNuts();
        MainActivity main = launch(MainActivity.class);
        // Sets the tab field and calls showCurrentTab, so no tab button click is needed.
        main.currentTab = tab;
        main.showCurrentTab();
        return main;
    }

    /** Makes the main pager's page view anew, as a pager does for a page out of its reach. */
    static void remakePage(MainActivity main, int tab) {
        FragmentManager fm = main.getSupportFragmentManager();
        // The tag follows FragmentPagerAdapter's naming for its pages, pager id then position,
        // which finds the page fragment held for that tab.
        Fragment page = fm.findFragmentByTag("android:switcher:" + R.id.main_tab_pager + ":" + tab);
        // A detach then attach, each committed at once, destroys the page's view and makes it anew
        // on the same fragment instance.
        fm.beginTransaction().detach(page).commitNow();
        fm.beginTransaction().attach(page).commitNow();
    }

    @Test
    public void latestDraws() {
        MainActivity main = tab(1);
        // The first wait makes sure the data loaded once; the second, after the rebuild, checks
        // that the new view shows it too.
        waitUntil(() -> texts(main.findViewById(R.id.tab_announce_pager), R.id.tv_item_announce_goods_reward_name)
                .contains("(第100006期) 坚果礼盒"));
        remakePage(main, 1);
        View list = main.findViewById(R.id.tab_announce_pager);
        waitUntil(() -> texts(list, R.id.tv_item_announce_goods_reward_name).contains("(第100006期) 坚果礼盒"));
        View row = item(list, R.id.ll_announce_item, "(第100006期) 坚果礼盒");
        assertEquals("获得者：" + NAME, texts(row, R.id.tv_winner_name).get(0));
        tap(row);
        // The started intent is read instead of followed, to check the GoodsDetailActivity target
        // and its period extra of "100006".
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(GoodsDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("100006", detail.getStringExtra("period"));
    }

    /** The user's own draws tab, shown logged out and then logged in again, lists the draws again. */
    @Test
    public void myDrawsAfterLoggingOutAndIn() {
        MainActivity main = tab(1);
        ViewPager tabs = main.findViewById(R.id.tab_announce_pager);
        // Page 0 of the announce pager is the user's own draws, selected without animation.
        tabs.setCurrentItem(0, false);
        BaseFragment mine = ((FragmentTabAdapter) tabs.getAdapter()).getTab(0);
        waitUntil(() -> texts(mine.getView(), R.id.tv_item_announce_goods_reward_name).contains("(第100006期) 坚果礼盒"));
        click(launch(PersonalInfoActivity.class), R.id.btn_personal_logout);
        mine.loadData();                                      // back on the tab
        // Logged out, the reloaded tab shows no rows.
        waitUntil(() -> texts(mine.getView(), R.id.tv_item_announce_goods_reward_name).isEmpty());
        UserLoginActivity login = launch(UserLoginActivity.class);
        ((EditText) login.findViewById(R.id.et_login_phone)).setText(GoodsDetailTest.PHONE);
        ((EditText) login.findViewById(R.id.et_login_password)).setText("abc12345");
        click(login, R.id.btn_login);
        // Waits for the login answer before the next reload, otherwise the tab would still load as
        // logged out.
        waitUntil(AppHelper::isUserLoggedIn);
        mine.loadData();
        waitUntil(() -> texts(mine.getView(), R.id.tv_item_announce_goods_reward_name).contains("(第100006期) 坚果礼盒"));
    }

    @Test
    public void rankings() {
        MainActivity main = tab(2);
        waitUntil(() -> texts(main.findViewById(R.id.rank_pager), R.id.tv_rank_second_kill_goods_title).size() == 6);
        remakePage(main, 2);
        View pager = main.findViewById(R.id.rank_pager);
        // The rebuilt page must show the same six titles as before.
        waitUntil(() -> texts(pager, R.id.tv_rank_second_kill_goods_title).size() == 6);
        ((ViewPager) pager).setCurrentItem(1, false);
        waitUntil(() -> texts(pager, R.id.tv_rank_hot_sale_goods_title).size() == 6);
        assertEquals("坚果礼盒", texts(pager, R.id.tv_rank_hot_sale_goods_title).get(0));
        // A tap reports the tapped row's place (501 for the first), not the last row bound.
        View first = all(pager, R.id.tv_rank_hot_sale_goods_title).get(0);
        while (first.getId() != R.id.rl_parent_container) first = (View) first.getParent();
        // Logging is turned on only around the tap, so the entries read below come from this tap.
        Logger.enabled = true;
        tap(first);
        Logger.enabled = false;
        // Keeps the log messages that carry a "value" key, and the last of them is checked as the
        // event from this tap.
        List<String> sent = ShadowLog.getLogsForTag("XYSDK").stream().map(l -> l.msg).filter(m -> m.contains("\"value\":")).collect(Collectors.toList());
        assertTrue(sent.get(sent.size() - 1).contains("\"value\":\"501\""));
        // The tapped row opens the goods with id 301.
        assertEquals("301", shadowOf(main).getNextStartedActivity().getStringExtra("id"));
        ((ViewPager) pager).setCurrentItem(2, false);
        // Only the winner of the one drawn period appears among the master users.
        waitUntil(() -> texts(pager, R.id.tv_rank_master_user_name).equals(List.of(NAME)));
        tap(item(pager, R.id.rl_parent_container, NAME));
        PersonalCentralActivity person = follow(main, PersonalCentralActivity.class);
        assertEquals(NAME, text(person, R.id.tv_me_user_name));
    }
}
