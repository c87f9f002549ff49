// Stand-in for the analytics SDK (page views and click events). A plain stand-in: it sends nothing.
package com.analytics.agent;

import android.content.Context;

public class Analytics {

    public static void onEvent(Context context, String eventId) {
    }

    public static void onPageStart(String pageName) {
    }

    public static void onPageEnd(String pageName) {
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void setDebugMode(boolean debugMode) {
    }

    public static void setLogEnabled(boolean logEnabled) {
    }
}
