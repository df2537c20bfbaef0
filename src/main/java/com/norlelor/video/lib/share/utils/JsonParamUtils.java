/*
 * Parses JSON text with fastjson into a JSONObject, an Album or a list of Albums, and turns a text
 * into a long with a fallback. It also writes any object as JSON. Each parser returns null for
 * null input without logging, and logs and returns null when parsing throws. The get and
 * plain-named methods only forward to the parse ones.
 */
package com.norlelor.video.lib.share.utils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.norlelor.tvapi.tv2.model.Album;
import com.norlelor.tvapi.tv3.result.model.EPGData;
import com.norlelor.video.lib.framework.core.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the JSON parameters web pages and other apps pass, and writes models as JSON for logs.
 * Text that doesn't parse gives null.
 */
public class JsonParamUtils {

    private static final String TAG = "JsonParamUtils";

    /**
     * Any exception from fastjson, such as malformed text, is caught here, so callers only ever
     * see null for a failure.
     */
    public static JSONObject parseJson(String json) {
        try {
            return json == null ? null : JSON.parseObject(json);
        } catch (Exception e) {
            LogUtils.w(TAG, "not a JSON object: ", json);
            return null;
        }
    }

    /**
     * Same as parseJson.
     */
    public static JSONObject getJsonObject(String json) {
        return parseJson(json);
    }

    /**
     * Same as parseJson.
     */
    public static JSONObject parse(String json) {
        return parseJson(json);
    }

    public static Album parseAlbum(String json) {
        try {
            // Fields are bound by fastjson's mapping onto Album; text that cannot be bound is
            // logged and gives null.
            return json == null ? null : JSON.parseObject(json, Album.class);
        } catch (Exception e) {
            LogUtils.w(TAG, "not an album: ", json);
            return null;
        }
    }

    public static Album getAlbum(String json) {
        return parseAlbum(json);
    }

    /**
     * Copied into an ArrayList because callers get that type rather than fastjson's List; a null
     * list from the parser stays null.
     */
    public static ArrayList<Album> getAlbumList(String json) {
        try {
            List<Album> list = json == null ? null : JSON.parseArray(json, Album.class);
            return list == null ? null : new ArrayList<Album>(list);
        } catch (Exception e) {
            LogUtils.w(TAG, "not an album list: ", json);
            return null;
        }
    }

    public static long parseLong(String value, long defaultValue) {
        try {
            // Spaces are trimmed first, so " 42 " gives 42. Either of "4x" or a value past
            // Long.MAX_VALUE throws NumberFormatException and gives defaultValue.
            return value == null ? defaultValue : Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public static String toJson(Object object) {
        try {
            return JSON.toJSONString(object);
        } catch (Exception e) {
            // When serialising fails, the object's toString (or "null") is returned, so this never
            // throws.
            return String.valueOf(object);
        }
    }

    /**
     * Same as toJson.
     */
    public static String toJsonString(Object object) {
        return toJson(object);
    }
}
