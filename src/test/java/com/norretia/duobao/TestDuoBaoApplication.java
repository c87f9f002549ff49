/*
 * Sets up the device state the app reads at start, then hands over to the app's own start. Every
 * step here must come before super.onCreate.
 */
package com.norretia.duobao;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.provider.Settings;

import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

/**
 * The host's part of the start: a device has an ANDROID_ID before any app runs, and Robolectric's
 * has none, so it is set here before the app's own onCreate. Its external storage is mounted too
 * (Robolectric's starts removed, which sends the app's /sdcard files to the host's /system).
 */
public class TestDuoBaoApplication extends DuoBaoApplication {
    @Override
    public void onCreate() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // A fixed value, so every run sees the same device id.
        Settings.Secure.putString(getContentResolver(), Settings.Secure.ANDROID_ID, "5f2a9c41d3b7e608");
        // A device's network has a type name, which the statistics agent sends; Robolectric's has none.
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        // The type name is set by reflection on a hidden field, so the field name must match the
        // one in the platform's NetworkInfo.
        ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
        // Made the active network, so a connectivity check sees a connected Wi-Fi network.
        Shadows.shadowOf((ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE)).setActiveNetworkInfo(wifi);
        // Last, so the app's start sees the storage, id and network set above.
        super.onCreate();
    }
}
