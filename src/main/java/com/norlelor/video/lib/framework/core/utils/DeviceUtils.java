/*
 * Gathers device facts from several sources: network interfaces for MAC and IP addresses, secure
 * settings for the Android id, /proc/cpuinfo for CPU fields, ActivityManager and Runtime for
 * memory, and Build and system services for the rest. Every method is static. All of them except
 * getDisplayMetrics and getWirelessIpAddress reach the system through the application context held
 * by AppRuntimeEnv, so that environment must be set up before they are called. The MAC helpers
 * feed getDeviceId and getMd5FormatMacAddr, which both hash through StringUtils.md5. Most readers
 * swallow failures and return "", 0 or a fallback instead of throwing.
 */
package com.norlelor.video.lib.framework.core.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.provider.Settings;
import android.util.DisplayMetrics;

import com.norlelor.tvapi.tv3.cache.ApiDataCache;
import com.norlelor.video.lib.framework.core.env.AppRuntimeEnv;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * Facts about the device: its identity, memory, CPU, storage and network addresses.
 */
public class DeviceUtils {

    /**
     * Stored by setLifeStartTime and read back unchanged by getLifeStartTime; it stays 0 until
     * something sets it, and no code in this class sets it on its own.
     */
    private static long sLifeStartTime;

    private static Context getContext() {
        return AppRuntimeEnv.get().getApplicationContext();
    }

    /** The server's clock, as the api's time cache keeps it (the local clock until it is synced). */
    public static long getServerTimeMillis() {
        return ApiDataCache.getTimeDataCache().getServerTimeMillisecond();
    }

    public static long getLifeStartTime() {
        return sLifeStartTime;
    }

    public static void setLifeStartTime(long time) {
        sLifeStartTime = time;
    }

    /** The wired MAC address when there is one, else the Wi-Fi one; "" when neither is known. */
    public static String getMacAddr() {
        // "eth0" is tried first, so a device with a wired interface reports that address even
        // while Wi-Fi is up; "wlan0" is used only when eth0 is absent or has no address.
        String mac = getInterfaceMac("eth0");
        if (StringUtils.isEmpty(mac)) {
            mac = getInterfaceMac("wlan0");
        }
        return mac == null ? "" : mac;
    }

    /**
     * Formats the interface's hardware address as lower-case hex pairs joined by colons, e.g. the
     * bytes 0x00, 0x1A, 0xFF give "00:1a:ff". Returns null when the interface does not exist, has
     * no address, or the lookup throws.
     */
    private static String getInterfaceMac(String name) {
        try {
            NetworkInterface networkInterface = NetworkInterface.getByName(name);
            byte[] address = networkInterface == null ? null : networkInterface.getHardwareAddress();
            if (address == null || address.length == 0) {
                return null;
            }
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < address.length; i++) {
                if (i > 0) {
                    sb.append(':');
                }
                // The & 0xff turns the signed byte into 0..255, so a byte of -1 prints as "ff" and
                // not as a sign-extended value.
                sb.append(String.format(Locale.US, "%02x", address[i] & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            return null;
        }
    }

    /** MD5 of the MAC address without separators, upper case. */
    public static String getMd5FormatMacAddr() {
        // Both separator kinds are stripped and the case raised before hashing, so the digest
        // depends only on the hex digits; e.g. "00:1a:ff" is hashed as "001AFF".
        String mac = getMacAddr().replace(":", "").replace("-", "").toUpperCase(Locale.US);
        return StringUtils.md5(mac);
    }

    public static String getAndroidID() {
        // Null is turned into "" so that callers such as getDeviceId can concatenate the id
        // without a null check.
        String id = Settings.Secure.getString(getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    /** A stable id of this device, made from its MAC address and Android id. */
    public static String getDeviceId() {
        // The MAC and the Android id are joined with no separator and hashed to 32 lower-case hex
        // characters; if either part changes, the id changes.
        return StringUtils.md5(getMacAddr() + getAndroidID());
    }

    /** The default user id of a device that nobody has signed in on. */
    public static String getDefaulUserId() {
        return getDeviceId();
    }

    public static String getHardwareInfo() {
        // Takes the "Hardware" line of /proc/cpuinfo and falls back to Build.HARDWARE when the
        // file has no such line or can't be read.
        String hardware = readCpuInfoField("Hardware");
        return StringUtils.isEmpty(hardware) ? Build.HARDWARE : hardware;
    }

    public static String getCpuInfo() {
        // "model name" is tried first, then "Processor"; "" is returned when neither key is found.
        String cpu = readCpuInfoField("model name");
        if (StringUtils.isEmpty(cpu)) {
            cpu = readCpuInfoField("Processor");
        }
        return cpu == null ? "" : cpu;
    }

    /**
     * Scans /proc/cpuinfo for "key : value" lines and returns the trimmed value of the first line
     * whose trimmed key equals field exactly. Returns null when no line matches or reading fails.
     * The finally block closes the reader on every path, including the early return from inside
     * the loop.
     */
    private static String readCpuInfoField(String field) {
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader("/proc/cpuinfo"));
            String line;
            while ((line = reader.readLine()) != null) {
                int colon = line.indexOf(':');
                // colon > 0 skips lines that have no colon or start with one, so an empty key
                // never matches.
                if (colon > 0 && line.substring(0, colon).trim().equals(field)) {
                    return line.substring(colon + 1).trim();
                }
            }
        } catch (Exception e) {
            // unreadable: unknown
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (Exception e) {
                    // ignore
                }
            }
        }
        return null;
    }

    public static int getCpuCoreNums() {
        return Runtime.getRuntime().availableProcessors();
    }

    public static String getArchType() {
        return System.getProperty("os.arch", "");
    }

    /** Total memory in MB. */
    public static int getTotalMemory() {
        ActivityManager manager = (ActivityManager) getContext().getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        manager.getMemoryInfo(info);
        // totalMem is in bytes; dividing by 1024*1024 truncates to whole MB, e.g. 2,147,483,648
        // bytes gives 2048.
        return (int) (info.totalMem / (1024 * 1024));
    }

    /** "total/available/heap" memory in MB, for logs. */
    public static String getMemoryPrint() {
        ActivityManager manager = (ActivityManager) getContext().getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        manager.getMemoryInfo(info);
        Runtime runtime = Runtime.getRuntime();
        // Heap use is the JVM's allocated heap minus its free part, shown against maxMemory, the
        // heap limit; every figure is truncated to whole MB.
        return "total:" + info.totalMem / (1024 * 1024) + "M, avail:" + info.availMem / (1024 * 1024)
                + "M, heap:" + (runtime.totalMemory() - runtime.freeMemory()) / (1024 * 1024) + "/"
                + runtime.maxMemory() / (1024 * 1024) + "M";
    }

    /** Free bytes of external storage. */
    public static long getSDCardSpareQuantity() {
        try {
            File dir = Environment.getExternalStorageDirectory();
            StatFs statFs = new StatFs(dir.getPath());
            // getAvailableBytes counts only the bytes available to the app, not all free blocks;
            // any exception reports 0 instead of propagating.
            return statFs.getAvailableBytes();
        } catch (Exception e) {
            return 0;
        }
    }

    public static String getFlashType() {
        return Build.HARDWARE;
    }

    public static String getPlatModel() {
        return Build.MODEL;
    }

    public static String getProdModel() {
        return Build.PRODUCT;
    }

    public static int getOsVer() {
        return Build.VERSION.SDK_INT;
    }

    /** "widthxheight" of the screen. */
    public static String getDisplayMetrics(Context context) {
        // Reads the metrics of the context passed in, not of the AppRuntimeEnv application context
        // used elsewhere in this class.
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.widthPixels + "x" + metrics.heightPixels;
    }

    /** "wifi", "ethernet", "mobile" or "" for the active network. */
    public static String getRequestNetworkParam() {
        ConnectivityManager manager = (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing manager, no active network, or an active network that is not connected all
        // give "".
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return "";
        }
        switch (info.getType()) {
            case ConnectivityManager.TYPE_WIFI:
                return "wifi";
            case ConnectivityManager.TYPE_ETHERNET:
                return "ethernet";
            // Every other connected type, not only cellular, is reported as "mobile".
            default:
                return "mobile";
        }
    }

    /** The first IPv4 address of this device that is not the loopback one; "" when offline. */
    public static String getIpAddress() {
        try {
            // Interfaces and their addresses are walked in the order the platform lists them, and
            // the first non-loopback IPv4 address wins, so with several interfaces the result
            // depends on that order; IPv6 addresses are always skipped.
            List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface networkInterface : interfaces) {
                for (InetAddress address : Collections.list(networkInterface.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            // no interfaces
        }
        return "";
    }

    public static String getWirelessIpAddress(Context context) {
        WifiManager manager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = manager == null ? null : manager.getConnectionInfo();
        // An address of 0 from WifiInfo is treated the same as having no connection.
        if (info == null || info.getIpAddress() == 0) {
            return "";
        }
        int ip = info.getIpAddress();
        return (ip & 0xff) + "." + ((ip >> 8) & 0xff) + "." + ((ip >> 16) & 0xff) + "." + ((ip >> 24) & 0xff);
    }

    /** The DNS servers of the active network, comma separated. */
    public static String getDNS() {
        StringBuilder sb = new StringBuilder();
        try {
            ConnectivityManager manager = (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
            // Reads the DNS servers from the active network's link properties. No properties gives
            // "", and an exception returns whatever text was built before it.
            android.net.LinkProperties properties = manager.getLinkProperties(manager.getActiveNetwork());
            if (properties != null) {
                for (InetAddress address : properties.getDnsServers()) {
                    if (sb.length() > 0) {
                        sb.append(',');
                    }
                    sb.append(address.getHostAddress());
                }
            }
        } catch (Exception e) {
            // no network
        }
        return sb.toString();
    }
}
