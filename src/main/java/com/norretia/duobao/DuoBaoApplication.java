/*
 * Stores the application context in a static field for app-wide access, initialises app services,
 * then turns analytics logging and debug mode off.
 */
package com.norretia.duobao;

import android.app.Application;
import android.content.Context;

import com.analytics.agent.Analytics;
import com.norretia.duobao.util.UiHelper;

public class DuoBaoApplication extends Application {

	public static Context appContext = null;

	@Override
	public void onCreate() {
		super.onCreate();
		appContext = getApplicationContext();

		UiHelper.initAppServices();

		Analytics.setLogEnabled(false);
		Analytics.setDebugMode(false);
	}
}
