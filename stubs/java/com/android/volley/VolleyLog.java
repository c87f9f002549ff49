// Stands in for the app's forked Volley library (VolleyLog): debug logging switch and tag.
package com.android.volley;

import android.util.Log;

import java.util.Locale;

public class VolleyLog {
    public static final String TAG = "Volley";

    /**
     * Volley sets this from Log.isLoggable instead.
     */
    public static boolean DEBUG = false;

    public static void d(String format, Object... args) {
        if (DEBUG) {
            Log.d(TAG, String.format(Locale.US, format, args));
        }
    }
}
