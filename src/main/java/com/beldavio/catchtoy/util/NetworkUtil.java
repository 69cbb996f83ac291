/*
 * Answers connection questions from the ConnectivityManager's active network: whether it is
 * connected, connected over Wi-Fi, or connected over mobile data. isAvailable and
 * isNetworkAvailable are aliases of isConnected.
 */
package com.beldavio.catchtoy.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.beldavio.catchtoy.AppContext;

/**
 * The device's connection state.
 */
public class NetworkUtil {
    private static NetworkInfo activeNetwork() {
        ConnectivityManager manager = (ConnectivityManager) AppContext.getContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Null when no network is active, which each check below treats as not connected.
        return manager.getActiveNetworkInfo();
    }

    public static boolean isConnected() {
        NetworkInfo info = activeNetwork();
        return info != null && info.isConnected();
    }

    public static boolean isAvailable() {
        return isConnected();
    }

    public static boolean isNetworkAvailable() {
        return isConnected();
    }

    public static boolean isWifiConnected() {
        NetworkInfo info = activeNetwork();
        // Only the active network's type is checked, so with Wi-Fi and mobile data both up, only
        // the one the system reports as active counts.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    public static boolean isMobileConnected() {
        NetworkInfo info = activeNetwork();
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_MOBILE;
    }
}
