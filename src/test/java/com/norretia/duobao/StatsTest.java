/*
 * Checks the statistics agent in two ways: the page path PageNavigator builds as the user moves
 * between the main screen's tabs and the settings screen, and the reporting that follows a click.
 * In the reporting test, a click is counted on one stats host, and a summary goes to a second host
 * once the stored date is backdated. Server-side counts come from StubServer.statsCounts through
 * the sent helper. Stored counts are read from the "httpact" prefs and the stored date from the
 * "main" prefs, so the waits can check both sides of each report.
 */
package com.norretia.duobao;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.view.KeyEvent;

import com.norretia.agent.AgentSdk;
import com.norretia.agent.util.DateUtil;
import com.norretia.agent.util.PrefsUtil;
import com.norretia.duobao.activity.MainActivity;
import com.norretia.duobao.activity.SettingActivity;
import com.norretia.duobao.state.PageNavigator;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import stubs.server.StubServer;

public class StatsTest extends AppTestBase {

    /**
     * Returns how many requests the stub server has counted for a host. A host that has had none
     * gives 0 rather than null, so the unboxing to int cannot fail and the waits can compare with
     * ==.
     */
    private static int sent(String host) {
        return StubServer.statsCounts().getOrDefault(host, 0);
    }

    @Test
    public void pagePathFollowsTabsAndScreens() {
        MainActivity main = launch(MainActivity.class);
        // Right after launch the path has its starting form; each later assert reads the path left
        // by the step before it, so the order of steps matters.
        assertEquals("A01001A02", PageNavigator.buildPagePath());
        // The tab is set through the field and then shown, the same pair openCreditsMall uses to
        // reach tab 4.
        main.currentTab = 4;
        main.showCurrentTab();
        assertEquals("A01003A04", PageNavigator.buildPagePath());
        click(main, R.id.tv_setting);
        SettingActivity setting = follow(main, SettingActivity.class);
        // Opening settings appends "A23" to the path of the tab it was opened from.
        assertEquals("A01003A04A23", PageNavigator.buildPagePath());
        // Back is delivered straight to onKeyDown, and the path returns to exactly what it was
        // before the settings click.
        setting.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("A01003A04", PageNavigator.buildPagePath());
    }

    @Test
    public void clickIsReportedAndDailySummarySent() {
        Application app = RuntimeEnvironment.getApplication();
        SettingActivity setting = launch(SettingActivity.class);
        click(setting, R.id.tv_setting_clear_cache);
        // The report is waited for rather than asserted at once: both the server count on
        // stats-a.example and the stored success count must reach 1.
        waitUntil(() -> sent("stats-a.example") == 1 && PrefsUtil.getInt("httpact", app, "success") == 1);
        // The first report stores today's date, which the second half then backdates so the agent
        // sees a past day.
        assertEquals(DateUtil.getCurrentDate(), PrefsUtil.getString("main", app, "date"));

        // On a later day the summary goes out and a "0" reply clears the counts.
        PrefsUtil.putString("main", app, "date", "2000-01-01");
        // init is called again so the agent reads the backdated date; the "-1" argument is passed
        // as it stands.
        AgentSdk.getInstance().init(app, "-1");
        // The summary is counted once on stats-b.example, not the click host, and the wait ends
        // only when the stored success count is back to 0.
        waitUntil(() -> sent("stats-b.example") == 1 && PrefsUtil.getInt("httpact", app, "success") == 0);
    }
}
