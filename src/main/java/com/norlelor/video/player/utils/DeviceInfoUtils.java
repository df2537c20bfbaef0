/*
 * Static device queries: whether a TextureView may be used, where the native libraries live, and
 * the Wi-Fi access point's BSSID. A library path passes from getLibraryDirectory through
 * resolveLibPath to resolveLibJsonPath. Both context lookups go through RuntimeConfig.
 */
package com.norlelor.video.player.utils;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;

import com.norlelor.sdk.runtime.RuntimeConfig;

import java.io.File;

/**
 * What the player needs to know of the device: whether it can show video on a TextureView, where
 * the player's native libraries lie, and the MAC address of the Wi-Fi access point.
 */
public class DeviceInfoUtils {
    private static final String LIB_JSON_NAME = "modules.json";

    /**
     * A TextureView needs API 14 and is used only where the configuration allows it.
     */
    public static boolean isTextureViewSupported(boolean configured) {
        // Both conditions must hold; a configured flag on a device below API 14 still gives false.
        return configured && Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH;
    }

    /**
     * A TextureView draws only in a hardware accelerated window.
     */
    public static boolean canUseTextureView(boolean hardwareAccelerated) {
        // Passes the hardware-acceleration flag in as the configured flag, so the API 14 check
        // applies as well.
        return isTextureViewSupported(hardwareAccelerated);
    }

    /**
     * The directory to load the native libraries from by absolute path: the configured one, or ""
     * to load them by name from the app's own library directory.
     */
    public static String getLibraryDirectory(String nativeLibPath) {
        // Trims the path, so " /data/x " becomes "/data/x", and a blank string gives "", the same
        // as null.
        return nativeLibPath == null ? "" : nativeLibPath.trim();
    }

    /**
     * The configured library directory, or the app's own when none is configured.
     */
    public static String resolveLibPath(String nativeLibPath) {
        String path = getLibraryDirectory(nativeLibPath);
        // An empty result falls back to the app's nativeLibraryDir; without a context the "" is
        // returned as it is.
        if (path.length() == 0) {
            Context context = RuntimeConfig.getInstance().getContext();
            if (context != null && context.getApplicationInfo() != null) {
                path = context.getApplicationInfo().nativeLibraryDir;
            }
        }
        return path;
    }

    /**
     * The module description that lies beside the native libraries.
     */
    public static String resolveLibJsonPath(String libPath) {
        // Example: "/data/x" gives "/data/x/modules.json"; a null or empty path gives "" rather
        // than a bare file name.
        return libPath == null || libPath.length() == 0 ? "" : libPath + File.separator + LIB_JSON_NAME;
    }

    /**
     * The BSSID of the Wi-Fi access point this device is connected to, or "".
     */
    public static String getApMacAddress() {
        try {
            Context context = RuntimeConfig.getInstance().getContext();
            WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wifi != null ? wifi.getConnectionInfo() : null;
            String bssid = info != null ? info.getBSSID() : null;
            return bssid != null ? bssid : "";
        } catch (Exception e) {
            // Any failure, such as a missing context or a refused Wi-Fi query, is reported as "",
            // just like having no connection.
            return "";
        }
    }
}
