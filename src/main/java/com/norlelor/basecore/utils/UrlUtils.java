/*
 * Form-encodes values with URLEncoder, so a space becomes + and & becomes %26.
 */
package com.norlelor.basecore.utils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Url helpers.
 */
public final class UrlUtils {
    private UrlUtils() {
    }

    /** value url-encoded (UTF-8); "" for null. */
    public static String urlEncode(String value) {
        if (value == null) {
            return "";
        }
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // On an encoding failure the value is returned unencoded.
            return value;
        }
    }
}
