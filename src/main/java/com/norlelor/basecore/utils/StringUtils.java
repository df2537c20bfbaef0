/*
 * String helpers that return a fallback instead of throwing: parse falls back to the given
 * default, md5 to the empty string, and removeLastSign to the input.
 */
package com.norlelor.basecore.utils;

import java.security.MessageDigest;

/**
 * Text helpers of the plugin center.
 */
public final class StringUtils {
    private StringUtils() {
    }

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    /** s as an int, or defaultValue when it isn't one. */
    public static int parse(String s, int defaultValue) {
        if (isEmpty(s)) {
            return defaultValue;
        }
        try {
            // Surrounding spaces are trimmed, so " 42 " gives 42, while "4x" or a value beyond the
            // int range gives defaultValue.
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    /** s as a long, or defaultValue when it isn't one. */
    public static long parse(String s, long defaultValue) {
        if (isEmpty(s)) {
            return defaultValue;
        }
        try {
            return Long.parseLong(s.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    /** The MD5 of s (UTF-8) as 32 lower-case hex digits; "" for null. */
    public static String md5(String s) {
        if (s == null) {
            return "";
        }
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder(32);
            for (byte b : d) {
                // Each byte becomes two lower-case hex digits, high nibble first: byte 0xab gives
                // "ab" and byte 0x0f gives "0f", so the result always has 32 digits.
                sb.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }

    /** s without a trailing sign ("a#b#" and "#" give "a#b"); s itself otherwise. */
    public static String removeLastSign(String s, String sign) {
        if (isEmpty(s) || isEmpty(sign) || !s.endsWith(sign)) {
            return s;
        }
        // Only one sign is removed: "a##" with "#" gives "a#".
        return s.substring(0, s.length() - sign.length());
    }
}
