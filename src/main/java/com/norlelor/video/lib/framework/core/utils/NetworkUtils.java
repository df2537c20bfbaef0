/*
 * Answers connectivity questions from the active NetworkInfo, looked up through AppRuntimeEnv's
 * application context on every call, and reads the connected access point's BSSID from
 * WifiManager. A missing service or no active network is treated as offline, never as an error.
 */
package com.norlelor.video.lib.framework.core.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.norlelor.video.lib.framework.core.env.AppRuntimeEnv;

public class NetworkUtils {

    private static NetworkInfo getActiveNetworkInfo() {
        Context context = AppRuntimeEnv.get().getApplicationContext();
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return manager == null ? null : manager.getActiveNetworkInfo();
    }

    public static boolean isNetworkAvaliable() {
        NetworkInfo info = getActiveNetworkInfo();
        // An active network that exists but is not connected yet, or is disconnecting, counts as
        // unavailable.
        return info != null && info.isConnected();
    }

    public static boolean isWifiConnected() {
        NetworkInfo info = getActiveNetworkInfo();
        // Only an active Wi-Fi network counts; if Wi-Fi is up while another network is the active
        // one, this returns false.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /** The BSSID of the connected access point, or "" when there is none. */
    public static String getWifiBSSID() {
        Context context = AppRuntimeEnv.get().getApplicationContext();
        WifiManager manager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = manager == null ? null : manager.getConnectionInfo();
        // A missing manager, a missing connection info and a null BSSID all end as "".
        String bssid = info == null ? null : info.getBSSID();
        return bssid == null ? "" : bssid;
    }
}
