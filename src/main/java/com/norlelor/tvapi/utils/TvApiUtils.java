/*
 * Helpers for request plumbing: a null check that throws, and a request id built from time, mac,
 * random characters and a hash.
 */
package com.norlelor.tvapi.utils;

import com.norlelor.tvapi.config.TvApiConfig;
import com.norlelor.tvapi.crypto.StringUtils2;

import java.util.Random;

/**
 * Has only static members and a private constructor, so it is never instantiated.
 */
public final class TvApiUtils {
    /**
     * 36 symbols: the ten digits and 26 lower-case letters.
     */
    private static final String ID_CHARS = "0123456789abcdefghijklmnopqrstuvwxyz";
    /**
     * A single Random instance shared by all calls.
     */
    private static final Random RANDOM = new Random();

    private TvApiUtils() {
    }

    /**
     * Throws a NullPointerException carrying the given message, so callers can stop early on a
     * missing argument.
     */
    public static void checkNotNull(Object object, String message) {
        if (object == null) {
            throw new NullPointerException(message);
        }
    }

    /**
     * A request id: "timestamp_mac_" plus ten random letters and digits, then "_" and the md5 of
     * the given value.
     */
    public static String getRequestId(String value) {
        // Each of the ten positions draws one of the 36 symbols independently.
        StringBuilder random = new StringBuilder(10);
        for (int i = 0; i < 10; i++) {
            random.append(ID_CHARS.charAt(RANDOM.nextInt(ID_CHARS.length())));
        }
        // System.currentTimeMillis is read on every call, so two ids made in the same millisecond
        // differ only in their random part. The mac comes from the current TvApiConfig.
        return System.currentTimeMillis() + "_" + TvApiConfig.get().getMac() + "_" + random + "_" + StringUtils2.md5(value);
    }
}
