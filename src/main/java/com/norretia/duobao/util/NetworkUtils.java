/*
 * Answers connectivity questions from the ConnectivityManager's active network. Both public checks
 * go through getConnectedNetwork, which yields null when the service is missing, when there is no
 * active network or when that network is not connected. Any of those cases reads as no network and
 * as not WiFi.
 */
package com.norretia.duobao.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtils {

    /**
     * 是否有可用的网络连接
     */
    public static boolean isNetworkAvailable(Context context) {
        return getConnectedNetwork(context) != null;
    }

    /**
     * 当前是否连着 WiFi
     */
    public static boolean isWifiAvailable(Context context) {
        NetworkInfo info = getConnectedNetwork(context);
        return info != null && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /**
     * The active network when it is connected, otherwise null.
     */
    private static NetworkInfo getConnectedNetwork(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return null;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected() ? info : null;
    }
}
