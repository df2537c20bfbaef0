/*
 * Checks whether text is a dotted IPv4 address of exactly four decimal octets, each 0 to 255; null
 * is rejected.
 */
package com.norlelor.video.lib.framework.core.utils;

import java.util.regex.Pattern;

public class InetAddressUtils {

    /**
     * Each octet matches 250–255, 200–249, or up to three digits starting with 0 or 1, so "010"
     * passes while "256" and "1.2.3" fail.
     */
    private static final Pattern IPV4 = Pattern.compile(
            "^(25[0-5]|2[0-4]\\d|[0-1]?\\d?\\d)(\\.(25[0-5]|2[0-4]\\d|[0-1]?\\d?\\d)){3}$");

    public static boolean isIPv4Address(String address) {
        return address != null && IPV4.matcher(address).matches();
    }
}
