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
        boolean bool = false;

        NetworkInfo localNetworkInfo = getActiveNetworkInfo2(context);
        if (localNetworkInfo != null) {
            int i = localNetworkInfo.getType();
            // Types 1 and 9 are ConnectivityManager.TYPE_WIFI and TYPE_ETHERNET.
            if ((1 == i) || (9 == i)) {
                bool = true;
            }
        }

        return bool;
    }

    /**
     * [0-无网络] [1-wifi] [13-其他网络]，context 为空时返回空串
     */
    public static String getNetworkTypeCode(Context c) {
        // "0" is used when no usable network is found; a null context instead gives "".
        String netType = "0";
        if (c == null)
            return "";
        NetworkInfo localNetworkInfo = getActiveNetworkInfo2(c);
        if (localNetworkInfo != null) {
            int type = localNetworkInfo.getType();
            // Every non-wifi type, ethernet included, is reported as "13".
            netType = (ConnectivityManager.TYPE_WIFI == type ? "1" : "13");
        }
        return netType;
    }

    /**
     * Get network type If type 4g to type 3g
     * 
     * @param pContext
     * @return NetworkType
     */
    public static NetworkType getMappedNetworkType(Context pContext) {
        NetworkType _NetType = NetworkUtils2.getNetworkType2(pContext);
        // 4G is reported as 3G; every other type passes through unchanged.
        return _NetType == NetworkType.MOBILE_4G ? NetworkType.MOBILE_3G : _NetType;
    }

    /**
     * Checks if the network is disconnected.
     */
    public static boolean isNetworkDisconnected(Context context) {
        NetworkInfo localNetworkInfo = getActiveNetworkInfo2(context);
        return (localNetworkInfo == null);
    }

    /**
     * Get network type 2
     * 
     * @param pContext
     * @return NetworkType
     */
    public static NetworkType getNetworkType2(Context pContext) {
        NetworkType networkType = NetworkType.OFF;
        NetworkInfo networkInfo = getActiveNetworkInfo2(pContext);
        if (networkInfo != null) {
            if (ConnectivityManager.TYPE_WIFI == networkInfo.getType()) {
                networkType = NetworkType.WIFI;
            } else {
                // Reached for any active non-wifi network, ethernet included; context must be
                // non-null here.
                TelephonyManager tm = (TelephonyManager) pContext
                        .getSystemService(Context.TELEPHONY_SERVICE);
                int _NetTypeNumber = tm.getNetworkType();
                switch (_NetTypeNumber) {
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
