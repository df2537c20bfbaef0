package com.norlelor.video.plugincenter.util;

import android.content.Context;

import com.norlelor.basecore.utils.sp.SharedPreferencesFactory;

/**
 * Host uuid and version live in the "host_app" preferences. Both getters return an empty string
 * when nothing has been stored.
 */
public class HostPref {
    private static final String HOST_APP_SP_NAME = "host_app";
    private static final String HOST_UUID_KEY = "uuid";
    private static final String HOST_VERSION_KEY = "version";

    public static String getHostUUID(Context context) {
        return SharedPreferencesFactory.get(context, HOST_UUID_KEY, "", HOST_APP_SP_NAME);
    }

    public static void setHostUUID(Context context, String uuid) {
        SharedPreferencesFactory.set(context, HOST_UUID_KEY, uuid, HOST_APP_SP_NAME);
    }

    public static String getHostVersion(Context context) {
        return SharedPreferencesFactory.get(context, HOST_VERSION_KEY, "", HOST_APP_SP_NAME);
    }

    public static void setHostVersion(Context context, String version) {
        SharedPreferencesFactory.set(context, HOST_VERSION_KEY, version, HOST_APP_SP_NAME);
    }
}
