/*
 * Static helpers that read device facts from Android APIs and from /proc and /sys text files. The
 * file readers share one pattern: open, scan, close in finally, and turn any error into null,
 * which each public method then maps to a fallback value, so the file-based ones never throw on
 * I/O problems.
 */
package com.norlelor.video.plugincenter.download.utils;

import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;

import java.io.BufferedReader;
import java.io.FileReader;

/**
 * Device facts sent with the plugin requests and pingbacks.
 */
public class DeviceUtil {
    private static final String DEFAULT_MAC = "00:00:00:00:00:00";

    public static int getCpuCoreNums() {
        // Processors available to the runtime now, which can be fewer than the device has.
        return Runtime.getRuntime().availableProcessors();
    }

    /**
     * Screen size as "width*height".
     */
    public static String getDisplayMetrics(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // E.g. 1080 wide by 1920 high gives "1080*1920"; the numbers follow the current
        // orientation.
        return metrics.widthPixels + "*" + metrics.heightPixels;
    }

    /**
     * The "Hardware" line of /proc/cpuinfo, else Build.HARDWARE.
     */
    public static String getHardwareInfo() {
        String value = readProcValue("/proc/cpuinfo", "Hardware");
        return value != null ? value : Build.HARDWARE;
    }

    /**
     * MAC address of the wired, else the wireless interface; "00:00:00:00:00:00" when neither is
     * readable.
     */
    public static String getMacAddr() {
        // Wired interface first; the first interface whose first line is non-empty wins.
        for (String name : new String[]{"eth0", "wlan0"}) {
            String mac = readFirstLine("/sys/class/net/" + name + "/address");
            if (mac != null && !mac.isEmpty()) {
                return mac.trim();
            }
        }
        return DEFAULT_MAC;
    }

    /**
     * Total memory in MB, 0 when unknown.
     */
    public static int getTotalMemory() {
        String value = readProcValue("/proc/meminfo", "MemTotal");
        if (value == null) {
            return 0;
        }
        try {
            // Digits only: "2048000 kB" becomes 2048000, divided by 1024 gives 2000 MB; the int
            // cast truncates.
            return (int) (Long.parseLong(value.replaceAll("[^0-9]", "")) / 1024);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String readProcValue(String path, String key) {
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader(path));
            String line;
            while ((line = reader.readLine()) != null) {
                int colon = line.indexOf(':');
                // Takes the first line whose text before the first colon, trimmed, equals the key
                // exactly; a line starting with a colon is skipped.
                if (colon > 0 && line.substring(0, colon).trim().equals(key)) {
                    return line.substring(colon + 1).trim();
                }
            }
        } catch (Exception ignored) {
        } finally {
            close(reader);
        }
        return null;
    }

    private static String readFirstLine(String path) {
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader(path));
            // Null for an empty file as well as for an unreadable one.
            return reader.readLine();
        } catch (Exception e) {
            return null;
        } finally {
            close(reader);
        }
    }

    private static void close(BufferedReader reader) {
        if (reader != null) {
            try {
                reader.close();
            } catch (Exception ignored) {
            }
        }
    }
}
