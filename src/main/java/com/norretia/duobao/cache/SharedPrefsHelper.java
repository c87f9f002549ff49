/*
 * Wraps one SharedPreferences file, opened in private mode through the application context. A null
 * or empty name falls back to "deconfig". The constructor creates one editor that every write
 * shares. Each put, remove and clear calls commit at once, which writes synchronously on the
 * calling thread. Reads go straight to prefs.
 */
package com.norretia.duobao.cache;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.norretia.duobao.DuoBaoApplication;

public class SharedPrefsHelper {

    private String prefName = "deconfig";

    public SharedPreferences prefs = null;
    public SharedPreferences.Editor editor = null;

    /**
     * DuoBaoApplication.appContext must already be set when this runs, because the preferences are
     * opened from it.
     */
    public SharedPrefsHelper(String prefName) {
        if (!TextUtils.isEmpty(prefName)) {
            this.prefName = prefName;
        }
        prefs = DuoBaoApplication.appContext.getSharedPreferences(this.prefName, Context.MODE_PRIVATE);
        editor = prefs.edit();
    }

    public void putString(String key, String value) {
        editor.putString(key, value);
        editor.commit();
    }

    public String getString(String key, String defValue) {
        return prefs.getString(key, defValue);
    }

    public void putInt(String key, int value) {
        editor.putInt(key, value);
        editor.commit();
    }

    public int getInt(String key, int defValue) {
        return prefs.getInt(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        editor.putBoolean(key, value);
        editor.commit();
    }

    public boolean getBoolean(String key, boolean defValue) {
        return prefs.getBoolean(key, defValue);
    }

    public boolean contains(String key) {
        return prefs.contains(key);
    }

    public void remove(String key) {
        editor.remove(key);
        editor.commit();
    }

    public void clear() {
        // Removes every key in this file, not only keys written through this helper, and commits.
        editor.clear().commit();
    }
}
