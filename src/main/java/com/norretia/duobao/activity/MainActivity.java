/*
 * Hosts the tab fragments in a ViewPager with a tab indicator whose fourth tab shows the
 * shopping-list count as a badge. onCreate registers this activity as a count listener and a
 * win-notification receiver, and onDestroy removes both; a static running flag is kept for the
 * push receiver. Intents received at creation and through onNewIntent can switch tabs or open a
 * goods page. Back is handled as a double-press exit that finishes the activity and then kills the
 * process.
 */
package com.norretia.duobao.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;

import com.norretia.duobao.R;
import com.norretia.duobao.adapter.MainPagerAdapter;
import com.norretia.duobao.api.ApiRequests;
import com.norretia.duobao.cache.SharedPrefsHelper;
import com.norretia.duobao.data.PreferenceProvider;
import com.norretia.duobao.database.ShoppingListManager;
import com.norretia.duobao.model.PushInfo;
import com.norretia.duobao.ui.RedBaoDialog;
import com.norretia.duobao.util.UiHelper;
import com.norretia.duobao.widgets.CustomViewPager;
import com.norretia.duobao.widgets.TabPageIndicator;

/**
 * 主框架界面：首页、最新揭晓、排行、清单、我的 五个tab
 */
public class MainActivity extends BaseActivity implements ShoppingListManager.ShoppingCountListener {

    /**
     * Read by AppMessageReceiver.PushReceiver to choose between opening the goods page directly
     * and going through this activity.
     */
    public static boolean isRunning = false;

    /**
     * Index of the selected tab; handleIntent uses 0 for home and 3 for the shopping list, and
     * showCurrentTab applies it.
     */
    public int currentTab = 0;
    MainPagerAdapter pagerAdapter;
    private TabPageIndicator tabIndicator;
    private CustomViewPager viewPager;
    private WinNotifyReceiver winNotifyReceiver;
    /**
     * Created on the main thread, so the delayed kill task runs there.
     */
    private final Handler exitHandler = new Handler();
    /**
     * Time of the last back press that showed the exit tip; the initial 0 means the first press
     * always shows it.
     */
    private long lastBackTime = 0;

    @Override
    public int getLayoutId() {
        return R.layout.ac_main_layout;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isRunning = true;
        winNotifyReceiver = new WinNotifyReceiver();
        IntentFilter winNotifyFilter = new IntentFilter("com.duobao.winnotify");
        // From API 33 a receiver registered at runtime must say whether other apps may reach it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // RECEIVER_NOT_EXPORTED limits the receiver to broadcasts sent from this app.
            registerReceiver(winNotifyReceiver, winNotifyFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(winNotifyReceiver, winNotifyFilter);
        }
        // The listener is removed in onDestroy, so the manager does not keep this activity after
        // it is gone.
        ShoppingListManager.getInstance().addCountListener(this);
        // Index 3 is the shopping-list tab; the badge starts with the current count, and later
        // changes arrive through onCountChanged.
        tabIndicator.updateBadge(3, ShoppingListManager.getInstance().getCount());
        // The launching intent is handled here; later intents arrive in onNewIntent.
        handleIntent(getIntent());
        // The registration bonus is offered on a device that has never registered or logged in,
        // while the server's switch (loaded at start) is open.
        SharedPrefsHelper wholeVariablePrefs = PreferenceProvider.getWholeVariablePrefs();
        // The switch is compared with the string "1"; any other value, or a missing one (""),
        // keeps the dialog hidden.
        if (!PreferenceProvider.getRedBaoPrefs().getBoolean("red_bao_has_register", false)
                && "1".equals(wholeVariablePrefs.getString("whole_variable_regist_reward_gold_open", ""))) {
            RedBaoDialog redBaoDialog = new RedBaoDialog(this, R.style.Dialog_delete);
            // The content is set after show, using the stored amount and description strings, or
            // "" when they are missing.
            redBaoDialog.show();
            redBaoDialog.setContent(wholeVariablePrefs.getString("whole_variable_regist_reward_gold_num", ""),
                    wholeVariablePrefs.getString("whole_variable_regist_reward_gold_desc", ""));
        }
    }

    @Override
    public void initViews() {
        super.initViews();
        tabIndicator = (TabPageIndicator) findViewById(R.id.main_tab_indicator);
        viewPager = (CustomViewPager) findViewById(R.id.main_tab_pager);
        pagerAdapter = new MainPagerAdapter(this, getResources().getStringArray(R.array.main_tab_text),
                null, getSupportFragmentManager());
        // All five fragments stay alive while switching tabs.
        viewPager.setOffscreenPageLimit(4);
        viewPager.setAdapter(pagerAdapter);
        tabIndicator.setViewPager(viewPager);
        tabIndicator.setOnPageChangeListener(new MainPageChangeListener(this));
        tabIndicator.setCurrentItem(currentTab);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes getIntent return this newest intent rather than the one that created the
        // activity.
        setIntent(intent);
        handleIntent(intent);
    }

    /**
     * goBuyListAction opens the shopping list tab, main_activity_recharge_result_code ("continue
     * buying") the home tab, and android.juhe.open.detail the goods of a tapped push message.
     */
    private void handleIntent(Intent intent) {
        // An intent without an action changes nothing.
        if (intent == null || intent.getAction() == null) {
            return;
        }
        String action = intent.getAction();
        if ("goBuyListAction".equals(action)) {
            currentTab = 3;
            showCurrentTab();
        } else if ("main_activity_recharge_result_code".equals(action)) {
            currentTab = 0;
            showCurrentTab();
        } else if ("android.juhe.open.detail".equals(action)) {
            // A missing extra gives null, and then no page is opened.
            PushInfo pushInfo = (PushInfo) intent.getSerializableExtra("airpush");
            if (pushInfo != null) {
                Bundle bundle = new Bundle();
                bundle.putString("id", pushInfo.getGoodsId());
                bundle.putSerializable("airpush", pushInfo);
                UiHelper.startActivity(this, GoodsDetailActivity.class, bundle);
            }
        }
    }

    public void showCurrentTab() {
        // An index past the last tab is ignored; for example, 5 with five tabs does nothing.
        if (currentTab < pagerAdapter.getCount()) {
            tabIndicator.setCurrentItem(currentTab);
            // Passing false switches tabs without the scroll animation.
            viewPager.setCurrentItem(currentTab, false);
        }
    }

    @Override
    public void onCountChanged(int count) {
        // Uses the same badge index, 3, as onCreate.
        tabIndicator.updateBadge(3, count);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A second back press within two seconds leaves the app; the process is killed shortly
        // after the activity finishes.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            long now = System.currentTimeMillis();
            // For example, presses at 0 ms and 1500 ms exit; with presses at 0 ms and 2500 ms, the
            // second one only shows the tip again and starts a new window.
            if (now - lastBackTime > 2000) {
                lastBackTime = now;
                UiHelper.showToastRes(this, R.string.main_exit_tip);
            } else {
                finish();
                // ProcessKillTask receives this activity; the 500 ms delay lets finish proceed
                // before it runs.
                exitHandler.postDelayed(new ProcessKillTask(this), 500);
            }
            // Returning true consumes the back key, so the default back handling never runs for
            // it.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // Cleared first, so the push receiver stops routing through this activity.
        isRunning = false;
        // Matches the registration in onCreate; unregistering a receiver that is not registered
        // throws.
        unregisterReceiver(winNotifyReceiver);
        ShoppingListManager.getInstance().removeCountListener(this);
        super.onDestroy();
    }

    /**
     * Login, phone binding and auto-login broadcast com.duobao.winnotify; the wins not yet
     * notified are then fetched and shown one dialog each.
     */
    class WinNotifyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Every broadcast starts a new fetch, and the results go to a WinNotifyListener bound
            // to this activity.
            ApiRequests.getWinNotice(new WinNotifyListener(MainActivity.this));
        }
    }
}
