/*
 * Encodes form-style, so "a b&c" becomes "a+b%26c"; if UTF-8 were unsupported the value would pass
 * through unencoded.
 */
package com.norlelor.video.plugincenter.download.network.http;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * URL encoding (UTF-8) of query keys and values; null becomes "".
 */
public class URLCodec {

    public static String encode(String value) {
        if (value == null) {
            return "";
        }
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }
}
