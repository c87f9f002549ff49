package com.norretia.duobao;

import android.provider.Settings;

/**
 * The host's part of the start: a device has an ANDROID_ID before any app runs, and Robolectric's
 * has none, so it is set here before the app's own onCreate.
 */
public class TestDuoBaoApplication extends DuoBaoApplication {
    @Override
    public void onCreate() {
        Settings.Secure.putString(getContentResolver(), Settings.Secure.ANDROID_ID, "5f2a9c41d3b7e608");
        super.onCreate();
    }
}
