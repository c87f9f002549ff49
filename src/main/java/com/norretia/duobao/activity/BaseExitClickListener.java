/*
 * Click handler that closes a BaseActivity. Before closing it sends a stats report, records the
 * page with the navigator and writes an error-level log line naming the activity class.
 */
package com.norretia.duobao.activity;

import android.view.View;

import com.norretia.duobao.state.PageNavigator;
import com.norretia.duobao.log.AppLogger;
import com.norretia.duobao.util.StatsReporter;

class BaseExitClickListener implements View.OnClickListener {
    final BaseActivity activity;

    BaseExitClickListener(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Reports code "101" and records the activity's page before finishing.
        StatsReporter.getInstance().reportPageDetail("", "", "101", "", false);
        // getClass() gives the runtime subclass, so each screen is tracked and logged under its
        // own class, not under BaseActivity.
        PageNavigator.trackPage(activity.getClass(), null, false);
        AppLogger.error("base:" + activity.getClass());
        activity.finish();
    }
}
