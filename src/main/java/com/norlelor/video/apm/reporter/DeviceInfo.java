package com.norlelor.video.apm.reporter;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

public class DeviceInfo {
    private static String osVersion = null;
    private static String deviceModel = null;

    /**
     * Caches the first non-empty value; a null or "null" release is read again on every call.
     */
    public static String getOsVersion() {
        if (!DeliverUtils.isNullOrEmpty(osVersion)) {
            return osVersion;
        }

        String version = Build.VERSION.RELEASE;
        osVersion = version;
        return version;
    }

    /**
     * Returns "" for a null context or when the package lookup fails.
     */
    public static String getAppVersionName(Context context) {
        try {
            if (context == null)
                return "";
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public static String getDeviceModel() {
        if (!DeliverUtils.isNullOrEmpty(deviceModel)) {
            return deviceModel;
        }
        String model = Build.MODEL;
        deviceModel = model;
        return model;
    }
}
