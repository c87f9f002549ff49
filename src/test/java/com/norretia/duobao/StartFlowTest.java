/*
 * Tests what happens at app start through StartActivity, which is launched again after clearing
 * the in-memory login to act like a new process. It covers restoring a saved session and dropping
 * one the server has forgotten, replacing the stored collected-goods flags with the server's list,
 * and loading server switches. It also covers the registration bonus dialog, which leads from the
 * guide to the main screen and stops appearing after registering. All server behavior comes from
 * StubServer, and state is observed through PreferenceProvider preference sets and AppState.
 */
package com.norretia.duobao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.http.listener.JsonHttpListener;
import com.norretia.duobao.activity.GuideActivity;
import com.norretia.duobao.activity.MainActivity;
import com.norretia.duobao.activity.StartActivity;
import com.norretia.duobao.activity.UserRegisterActivity;
import com.norretia.duobao.api.ApiRequests;
import com.norretia.duobao.cache.SharedPrefsHelper;
import com.norretia.duobao.data.PreferenceProvider;
import com.norretia.duobao.model.CommonLoginInfoModel;
import com.norretia.duobao.state.AppState;
import com.norretia.duobao.ui.RedBaoDialog;
import com.norretia.duobao.util.AppHelper;
import com.norretia.duobao.util.HashUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;

import stubs.server.StubServer;

public class StartFlowTest extends AppTestBase {

    /** The app is started again: a new process knows nobody until the saved session is used. */
    private static StartActivity restart() {
        // A fresh login model empties the in-memory session, so any login after this must come
        // from saved storage.
        AppState.loginInfo = new CommonLoginInfoModel();
        return launch(StartActivity.class);
    }

    /** A1: a start logs the last user in again; a session the server no longer knows is dropped. */
    @Test
    public void autoLoginWithSavedSession() {
        signUp("13800000001", "abc123");
        String uid = AppState.loginInfo.getUid();
        SharedPrefsHelper loginPrefs = PreferenceProvider.getLoginInfoPrefs();
        // The login preferences are wiped first, so the restore below must come from the saved
        // session and then write the uid back into them.
        loginPrefs.clear();
        restart();
        waitUntil(AppHelper::isUserLoggedIn);
        assertEquals(uid, AppState.loginInfo.getUid());
        assertEquals("13800000001", AppState.loginInfo.getPhone());
        waitUntil(() -> uid.equals(loginPrefs.getString("login_info_uid", "")));
        // The saved session is kept in the app's own storage, not on the shared storage.
        File shared = new File(Environment.getExternalStorageDirectory(), RuntimeEnvironment.getApplication().getPackageName());
        // The file that would hold the session on shared storage must not exist, checking that the
        // session is kept only in app storage.
        assertFalse(new File(shared, HashUtils.hashKey(".registry")).exists());

        // After reset the server no longer knows the user, so the next start must remove the saved
        // uid and stay logged out.
        StubServer.reset();
        restart();
        waitUntil(() -> !loginPrefs.contains("login_info_uid"));
        assertFalse(AppHelper.isUserLoggedIn());
    }

    /** H4: at start the flags of the user's collected goods replace the old ones. */
    @Test
    public void collectedFlagsSyncedAtStart() {
        signUp("13800000002", "abc123");
        // A one-element array lets the anonymous listener set a flag that the test can then poll.
        boolean[] collected = {false};
        ApiRequests.collectGoods("102", new JsonHttpListener<JSONObject>() {
            @Override
            protected void onSuccess(JSONObject o) {
                collected[0] = true;
            }
        });
        waitUntil(() -> collected[0]);
        SharedPrefsHelper flags = PreferenceProvider.getUserPrefs();
        // Key "999" is a stale flag that the sync must remove, showing the server's list replaces
        // the stored flags rather than adding to them.
        flags.putInt("999", 0);
        restart();
        // Two seconds of looper time let the start screen's delayed requests run before waiting
        // for the synced flag.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        waitUntil(() -> flags.contains("102"));
        assertFalse(flags.contains("999"));
    }

    /**
     * A2, A3: a first start loads the server's switches; the main screen then offers the
     * registration bonus, whose button opens registering and whose close button closes it. After
     * registering it is offered no more.
     */
    @Test
    public void registrationBonusOffered() {
        StartActivity start = restart();
        SharedPrefsHelper vars = PreferenceProvider.getWholeVariablePrefs();
        // These switches are saved under whole_variable_ keys once the first start's request
        // returns; "1" turns the registration bonus on.
        waitUntil(() -> vars.contains("whole_variable_regist_reward_gold_open"));
        assertEquals("1", vars.getString("whole_variable_regist_reward_gold_open", ""));
        assertEquals("5", vars.getString("whole_variable_goods_bask_award", ""));
        // Advancing two seconds lets the start screen move on to the guide.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        GuideActivity guide = follow(start, GuideActivity.class);
        ViewPager pager = guide.findViewById(R.id.vp_guide);
        pager.setCurrentItem(pager.getAdapter().getCount() - 1, false);
        shadowOf(Looper.getMainLooper()).idle();
        // Every page the pager keeps has its start button clicked, since the test does not check
        // which page shows it.
        for (int i = 0; i < pager.getChildCount(); i++) {
            pager.getChildAt(i).findViewById(R.id.btn_guide_start).performClick();
        }
        MainActivity main = follow(guide, MainActivity.class);

        // The bonus dialog shows on the main screen because nobody is logged in and the switch is
        // on.
        Dialog bonus = ShadowDialog.getLatestDialog();
        assertTrue(bonus instanceof RedBaoDialog && bonus.isShowing());
        assertEquals("￥5.00", ((TextView) bonus.findViewById(R.id.red_bao_value)).getText().toString());
        assertEquals("注册即送5夺宝币", ((TextView) bonus.findViewById(R.id.red_bao_info)).getText().toString());
        bonus.findViewById(R.id.red_bao_register).performClick();
        assertFalse(bonus.isShowing());
        // The register button both closes the dialog and opens registering.
        follow(main, UserRegisterActivity.class);

        // A new main screen while still unregistered shows a new bonus dialog, different from the
        // first.
        launch(MainActivity.class);
        Dialog again = ShadowDialog.getLatestDialog();
        assertTrue(again instanceof RedBaoDialog && again != bonus);
        again.findViewById(R.id.red_bao_del).performClick();
        assertFalse(again.isShowing());

        signUp("13800000003", "abc123");
        launch(MainActivity.class);
        // After signing up, the next main screen shows none, so only the two earlier bonus dialogs
        // were ever shown.
        assertEquals(2, ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof RedBaoDialog).count());
    }
}
