/*
 * Looks up one named field of a push message through three sources in order, stopping at the first
 * that has it: the extraData map, then the content parsed as a JSON object, then the url's query
 * string.
 */
package com.norlelor.video.lib.share.ifimpl.imsg.utils;

import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.norlelor.video.pushservice.IMsgContent;

/**
 * Reads the extra fields of a push message (pingback fields such as "cardpostlist", "area",
 * "event_id", "bucket"): from its extra data, else from its content when that is a JSON object,
 * else from its url's query.
 */
public final class MsgContentUtils {
    private MsgContentUtils() {
    }

    /** The field's value, "" when the message has none. */
    public static String getValue(IMsgContent content, String key) {
        if (content == null || TextUtils.isEmpty(key)) {
            return "";
        }
        if (content.extraData != null) {
            String v = content.extraData.get(key);
            // Only null falls through; an empty value in extraData is returned as is.
            if (v != null) {
                return v;
            }
        }
        String fromContent = fromJson(content.content, key);
        if (fromContent != null) {
            return fromContent;
        }
        String fromUrl = fromUrl(content.url, key);
        return fromUrl != null ? fromUrl : "";
    }

    private static String fromJson(String text, String key) {
        // Text that does not start with "{" after trimming is not parsed. A parse failure also
        // returns null, so the lookup moves on to the url.
        if (TextUtils.isEmpty(text) || !text.trim().startsWith("{")) {
            return null;
        }
        try {
            JSONObject obj = JSON.parseObject(text);
            return obj == null ? null : obj.getString(key);
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static String fromUrl(String url, String key) {
        if (TextUtils.isEmpty(url) || !url.contains("?")) {
            return null;
        }
        try {
            // getQueryParameter decodes the value and gives null when the key is absent. On an
            // opaque uri it throws, and the catch turns that into null.
            return Uri.parse(url).getQueryParameter(key);
        } catch (RuntimeException e) {
            return null;
        }
    }
}
