/*
 * Looks up interfaces by name, eth0 first and wlan0 only when that gives "". It formats the first
 * match's hardware address as lowercase hex pairs joined by colons.
 */
package com.norlelor.video.player.utils;

import java.net.NetworkInterface;
import java.util.Collections;

/**
 * The MAC address of this device's network interface: the wired one if there is one, else the
 * wireless one, as "aa:bb:cc:dd:ee:ff"; "" when none can be read.
 */
public class MacAddressUtils {
    public static String getMacAddress() {
        String mac = readMac("eth0");
        return mac.length() > 0 ? mac : readMac("wlan0");
    }

    private static String readMac(String name) {
        try {
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (name.equalsIgnoreCase(networkInterface.getName())) {
                    byte[] address = networkInterface.getHardwareAddress();
                    // The first interface with the name decides: a null address ends the search
                    // with "", even if another interface has the same name.
                    if (address == null) {
                        return "";
                    }
                    StringBuilder builder = new StringBuilder();
                    for (byte b : address) {
                        if (builder.length() > 0) {
                            builder.append(':');
                        }
                        // Formatter prints a byte's hex form as unsigned, so (byte) -1 prints as
                        // ff and each pair stays two digits.
                        builder.append(String.format("%02x", b));
                    }
                    return builder.toString();
                }
            }
        } catch (Exception e) {
            // no interface can be read
        }
        return "";
    }
}
