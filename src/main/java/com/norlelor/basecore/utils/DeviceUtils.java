/*
 * Gathers device facts as plain values: the MAC address, free internal storage, total RAM, core
 * count, hardware name and screen size. Most methods catch their own failures and fall back to an
 * empty string, zero or the VM's own limit, so callers can put the results straight into reports.
 */
package com.norlelor.basecore.utils;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.util.DisplayMetrics;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.List;

/**
 * Facts about the device for pingbacks and the plugin center.
 */
public final class DeviceUtils {
    private DeviceUtils() {
    }

    /**
     * The MAC address of the wired, else the wireless, else any network interface, as
     * "aa:bb:cc:dd:ee:ff"; "" (never null) when none has one.
     */
    public static String getMac(Context context) {
        // The sysfs files are read first; the network interfaces are walked only when both eth0
        // and wlan0 give nothing.
        String mac = readSysMac("eth0");
        if (mac.isEmpty()) {
            mac = readSysMac("wlan0");
        }
        if (!mac.isEmpty()) {
            return mac;
        }
        try {
            // Any failure, including a null interface enumeration that makes Collections.list
            // throw, ends in the empty string below.
            List<NetworkInterface> all = Collections.list(NetworkInterface.getNetworkInterfaces());
            // The empty prefix matches every name, so once eth and wlan have found nothing, the
            // third pass takes the first non-loopback interface of any kind.
            for (String prefix : new String[]{"eth", "wlan", ""}) {
                for (NetworkInterface ni : all) {
                    if (!ni.getName().startsWith(prefix) || ni.isLoopback()) {
                        continue;
                    }
                    byte[] hw = ni.getHardwareAddress();
                    // Only six-byte hardware addresses are formatted; interfaces without one, or
                    // with another length, are passed over.
                    if (hw != null && hw.length == 6) {
                        StringBuilder sb = new StringBuilder();
                        for (int i = 0; i < hw.length; i++) {
                            if (i > 0) {
                                sb.append(':');
                            }
                            // & 0xff turns the signed byte into 0..255, so byte -1 prints as ff.
                            sb.append(String.format("%02x", hw[i] & 0xff));
                        }
                        return sb.toString();
                    }
                }
            }
        } catch (Exception ignored) {
        }
        return "";
    }

    private static String readSysMac(String iface) {
        File f = new File("/sys/class/net/" + iface + "/address");
        if (!f.canRead()) {
            return "";
        }
        try (BufferedReader r = new BufferedReader(new FileReader(f))) {
            String line = r.readLine();
            // Only the first line counts; blank text and the all-zero address are treated as no
            // address, so the caller moves on.
            return line != null && !line.trim().isEmpty() && !"00:00:00:00:00:00".equals(line.trim())
                    ? line.trim().toLowerCase() : "";
        } catch (Exception e) {
            return "";
        }
    }

    /** Free space of the internal (data) storage, in MB. */
    public static int getAvailableInternalMemorySize() {
        try {
            StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
            // Whole MB, rounded down by long division: 5,368,709,120 free bytes give 5120.
            return (int) (stat.getAvailableBytes() / (1024L * 1024L));
        } catch (RuntimeException e) {
            return 0;
        }
    }

    /** The device's RAM in MB (from /proc/meminfo; the VM's limit when that can't be read). */
    public static int getTotalMemory() {
        try (BufferedReader r = new BufferedReader(new FileReader("/proc/meminfo"))) {
            String line;
            while ((line = r.readLine()) != null) {
                if (line.startsWith("MemTotal:")) {
                    // Everything but digits is stripped, so "MemTotal:  3882844 kB" gives 3882844
                    // kB, which the division turns into 3791 MB.
                    String kb = line.replaceAll("[^0-9]", "");
                    return (int) (Long.parseLong(kb) / 1024L);
                }
            }
        } catch (Exception ignored) {
        }
        return (int) (Runtime.getRuntime().maxMemory() / (1024L * 1024L));
    }

    public static int getCpuCoreNums() {
        return Math.max(1, Runtime.getRuntime().availableProcessors());
    }

    /** The chip / board name (Build.HARDWARE). */
    public static String getHardwareInfo() {
        return Build.HARDWARE != null ? Build.HARDWARE : "";
    }

    /** The screen size in pixels, "width*height"; "" without a context. */
    public static String getDisplayMetrics(Context context) {
        if (context == null) {
            return "";
        }
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.widthPixels + "*" + dm.heightPixels;
    }
}
