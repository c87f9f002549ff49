/*
 * Tests for MainActivity's five tabs, the win notice shown after login, the double-back exit, and
 * a TabPageIndicator built in code. tabView reaches a tab button inside the indicator. texts
 * flattens all visible text under a view into one string, so a test can check whether a label is
 * shown anywhere in the pager. Tests start from a fresh launch and use signUp and StubServer for
 * the user data the tabs load.
 */
package com.norretia.duobao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.http.listener.JsonHttpListener;
import com.norretia.duobao.activity.MainActivity;
import com.norretia.duobao.activity.ManagerAddressActivity;
import com.norretia.duobao.activity.UserLoginActivity;
import com.norretia.duobao.api.ApiRequests;
import com.norretia.duobao.widgets.TabPageIndicator;
import com.norretia.duobao.widgets.dialog.WinNotifyDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;

import java.time.Duration;

import stubs.server.StubServer;

public class MainTabsTest extends AppTestBase {

    /** A4: the home tab loads at start, each other tab once it is tapped. */
    @Test
    public void tabsLoadTheirData() {
        signUp("13800000004", "abc123");
        StubServer.setBalance("13800000004", 7);
        MainActivity main = launch(MainActivity.class);
        // Each entry is a text shown only by that tab once its data has loaded, indexed by tab
        // position. The last entry is the balance of 7 set above.
        String[] expected = {"智能手机 64G", "最新揭晓", "揭晓进度0.00%", "清单空空如也", "余额：7夺宝币"};
        for (int tab = 0; tab < 5; tab++) {
            String want = expected[tab];
            if (tab > 0) {
                // The text must be missing before the tab is tapped, which shows that the tab
                // loads only when it is opened.
                assertFalse(want, texts(main.findViewById(R.id.main_tab_pager)).contains(want));
                tabView(main, tab).performClick();
            }
            waitUntil(() -> texts(main.findViewById(R.id.main_tab_pager)).contains(want));
            assertEquals(tab, ((ViewPager) main.findViewById(R.id.main_tab_pager)).getCurrentItem());
        }
    }

    /** A5: a win is told after login and its button opens the address confirmation. */
    @Test
    public void winNoticeLeadsToAddressConfirmation() {
        signUp("13800000005", "abc123");
        // The registration bonus (5) buys all of goods 301's first period, so this user wins it.
        boolean[] bought = {false};
        // The purchase goes straight to the API, not through the screens. Only onSuccess is
        // overridden, so if the request fails, bought stays false.
        ApiRequests.multiBuy("[{\"goodsId\":\"301\",\"issueNo\":\"100006\",\"num\":5}]", new JsonHttpListener<JSONObject>() {
            @Override
            protected void onSuccess(JSONObject o) {
                bought[0] = true;
            }
        });
        waitUntil(() -> bought[0]);
        // Main is launched before login so that the win dialog and the address screen it opens can
        // be followed from it.
        MainActivity main = launch(MainActivity.class);
        UserLoginActivity login = launch(UserLoginActivity.class);
        ((EditText) login.findViewById(R.id.et_login_phone)).setText("13800000005");
        ((EditText) login.findViewById(R.id.et_login_password)).setText("abc123");
        click(login, R.id.btn_login);
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof WinNotifyDialog);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("坚果礼盒", ((TextView) dialog.findViewById(R.id.win_notify_name)).getText().toString());
        dialog.findViewById(R.id.win_notify_button).performClick();
        // The dialog's button closes it and opens the address screen, with confirm_address set to
        // 1 and the won period.
        assertFalse(dialog.isShowing());
        ManagerAddressActivity address = follow(main, ManagerAddressActivity.class);
        assertEquals(1, address.getIntent().getIntExtra("confirm_address", 0));
        assertEquals("100006", address.getIntent().getStringExtra("period"));
        assertEquals(main.getString(R.string.confirm_address_title), text(address, R.id.head_comm_central_title));
    }

    /** A6: back once warns, back again within two seconds closes the app and ends its process. */
    @Test
    public void backTwiceExits() {
        MainActivity main = launch(MainActivity.class);
        // onKeyDown is called directly. The first back press only shows the exit tip.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(main.getString(R.string.main_exit_tip), lastToast());
        assertFalse(main.isFinishing());
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(main.isFinishing());
        // Running the main looper one second ahead carries out the delayed process kill that the
        // second back press scheduled.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
    }

    /** A tab row made in code, measured before it has its pager, gets one tab per page. */
    @Test
    public void tabRowMadeInCode() {
        MainActivity main = launch(MainActivity.class);
        TabPageIndicator row = new TabPageIndicator(main);
        // The row is measured at exactly 480 by 50 before it has a pager. It must still build one
        // tab for each of the pager's five pages once setViewPager is called.
        row.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(50, View.MeasureSpec.EXACTLY));
        row.setViewPager(main.findViewById(R.id.main_tab_pager));
        assertEquals(5, ((ViewGroup) row.getChildAt(0)).getChildCount());
        assertEquals(main.getResources().getStringArray(R.array.main_tab_text)[0],
                ((TextView) row.findViewById(android.R.id.text1)).getText().toString());
    }

    static View tabView(MainActivity main, int tab) {
        // Child 0 of the indicator is the row of tab views, and the tab index picks a view from
        // it.
        return ((ViewGroup) ((ViewGroup) main.findViewById(R.id.main_tab_indicator)).getChildAt(0)).getChildAt(tab);
    }

    static String texts(View v) {
        StringBuilder b = new StringBuilder();
        // A view that is not VISIBLE gives an empty string, and its whole subtree is skipped. Only
        // the view's own visibility is checked, not whether its pager page is on screen.
        if (v.getVisibility() != View.VISIBLE) return "";
        // Each text is followed by '|', so a test can look for a whole label, for example
        // "清单空空如也|".
        if (v instanceof TextView) b.append(((TextView) v).getText()).append('|');
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) b.append(texts(((ViewGroup) v).getChildAt(i)));
        }
        return b.toString();
    }
}
