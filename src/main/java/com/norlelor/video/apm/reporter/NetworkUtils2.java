package com.norlelor.video.apm.reporter;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

public class NetworkUtils2 {
    public static final int DEFAULT_LIMIT = 20;

    /**
     * Returns null when there is no active network, it is unavailable, or any exception occurs,
     * e.g. a null context.
     */
    public static NetworkInfo getActiveNetworkInfo2(Context context) {
        NetworkInfo networkInfo = null;
        try {
            ConnectivityManager mgr = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            networkInfo = mgr.getActiveNetworkInfo();
            if (networkInfo != null && networkInfo.isAvailable()) {
                return networkInfo;
            }
        } catch (Exception e) {
            return null;
        }
        return null;
    }

    /**
     * Checks if the network is available.
     */
    public static boolean isNetworkAvailable(Context context) {
        return getActiveNetworkInfo2(context) != null;
    }

    public static boolean isWifiOrEthernet(Context context) {
        boolean isWifiOrEthernet = false;

        NetworkInfo networkInfo = getActiveNetworkInfo2(context);
        if (networkInfo != null) {
            int type = networkInfo.getType();
            if ((ConnectivityManager.TYPE_WIFI == type) || (ConnectivityManager.TYPE_ETHERNET == type)) {
                isWifiOrEthernet = true;
            }
        }

        return isWifiOrEthernet;
    }

    /**
     * [0-无网络] [1-wifi] [13-其他网络]，context 为空时返回空串
     */
    public static String getNetworkTypeCode(Context context) {
        // "0" is used when no usable network is found; a null context instead gives "".
        String netType = "0";
        if (context == null)
            return "";
        NetworkInfo networkInfo = getActiveNetworkInfo2(context);
        if (networkInfo != null) {
            int type = networkInfo.getType();
            // Every non-wifi type, ethernet included, is reported as "13".
            netType = (ConnectivityManager.TYPE_WIFI == type ? "1" : "13");
        }
        return netType;
    }

    /**
     * Get network type If type 4g to type 3g
     * 
     * @param context
     * @return NetworkType
     */
    public static NetworkType getMappedNetworkType(Context context) {
        NetworkType networkType = NetworkUtils2.getNetworkType2(context);
        // 4G is reported as 3G; every other type passes through unchanged.
        return networkType == NetworkType.MOBILE_4G ? NetworkType.MOBILE_3G : networkType;
    }

    /**
     * Checks if the network is disconnected.
     */
    public static boolean isNetworkDisconnected(Context context) {
        NetworkInfo networkInfo = getActiveNetworkInfo2(context);
        return (networkInfo == null);
    }

    /**
     * Get network type 2
     * 
     * @param context
     * @return NetworkType
     */
    public static NetworkType getNetworkType2(Context context) {
        NetworkType networkType = NetworkType.OFF;
        NetworkInfo networkInfo = getActiveNetworkInfo2(context);
        if (networkInfo != null) {
            if (ConnectivityManager.TYPE_WIFI == networkInfo.getType()) {
                networkType = NetworkType.WIFI;
            } else {
                // Reached for any active non-wifi network, ethernet included; context must be
                // non-null here.
                TelephonyManager tm = (TelephonyManager) context
                        .getSystemService(Context.TELEPHONY_SERVICE);
                int telephonyType = tm.getNetworkType();
                switch (telephonyType) {
                    case TelephonyManager.NETWORK_TYPE_GPRS:
                    case TelephonyManager.NETWORK_TYPE_EDGE:
                    case TelephonyManager.NETWORK_TYPE_CDMA:
                        networkType = NetworkType.MOBILE_2G;
                        break;
                    case TelephonyManager.NETWORK_TYPE_LTE:
                        networkType = NetworkType.MOBILE_4G;
                        break;
                    case TelephonyManager.NETWORK_TYPE_UMTS:
                    case TelephonyManager.NETWORK_TYPE_HSDPA:
                    case TelephonyManager.NETWORK_TYPE_HSUPA:
                    case TelephonyManager.NETWORK_TYPE_EVDO_0:
                    case TelephonyManager.NETWORK_TYPE_EVDO_A:
                    case TelephonyManager.NETWORK_TYPE_HSPA:
                    case TelephonyManager.NETWORK_TYPE_EHRPD:
                    case TelephonyManager.NETWORK_TYPE_HSPAP:
                    // Any telephony type not listed above, including unknown, is classed as 3G.
                    default:
                        networkType = NetworkType.MOBILE_3G;
                        break;
                }
            }
        }
        return networkType;
    }

}
