/*
 * Writes error and debug messages under one fixed tag, but only after the static enabled flag is
 * set true; by default nothing is logged.
 */
package com.norretia.agent.util;

import android.util.Log;

public class Logger {
    public static boolean enabled = false;

    public static void logError(String message) {
        if (enabled) {
            Log.e("XYSDK", message);
        }
    }

    public static void logDebug(String message) {
        if (enabled) {
            Log.d("XYSDK", message);
        }
    }
}
