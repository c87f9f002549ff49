/*
 * Splash screen that starts the push SDK and an auto-login, then posts StartDelayRunnable on a
 * Handler with a 2000 ms delay. startNextPage then optionally syncs collections, picks the guide
 * or main screen from the guide_has_shown flag in the default preferences, and finishes the
 * splash.
 */
package com.norretia.duobao.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.igexin.sdk.PushManager;
import com.norretia.duobao.R;
import com.norretia.duobao.api.ApiRequests;
import com.norretia.duobao.cache.SharedPrefsHelper;
import com.norretia.duobao.data.PreferenceProvider;
import com.norretia.duobao.util.AppHelper;
import com.norretia.duobao.util.SessionManager;

/**
 * 启动页：自动登录、同步收藏，停留片刻后进入引导页或主界面
 */
public class StartActivity extends Activity {

    private Handler startHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_start_layout);
        PushManager.getInstance().initialize(getApplicationContext());
        SessionManager.getInstance().tryAutoLogin();
        startHandler = new Handler();
        startHandler.postDelayed(new StartDelayRunnable(this), 2000);
    }

    /**
     * The guide is shown until GuideActivity.finishGuide has set guide_has_shown.
     */
    void startNextPage() {
        // By now the auto-login has answered; the collected flags are synced for a logged-in user.
        if (AppHelper.isUserLoggedIn()) {
            // The request is fired and not awaited; navigation goes on at once and
            // CollectionListener deals with the reply.
            ApiRequests.getCollection(new CollectionListener(this));
        }
        SharedPrefsHelper guidePrefs = PreferenceProvider.getDefaultPrefs();
        Intent intent = new Intent();
        // The default false sends a fresh install to the guide.
        if (guidePrefs.getBoolean("guide_has_shown", false)) {
            intent.setClass(this, MainActivity.class);
        } else {
            intent.setClass(this, GuideActivity.class);
        }
        startActivity(intent);
        // finish takes the splash off the back stack, so Back from the next screen does not return
        // here.
        finish();
    }
}
