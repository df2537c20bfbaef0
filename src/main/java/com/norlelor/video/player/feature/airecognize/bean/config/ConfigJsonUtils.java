package com.norlelor.video.player.feature.airecognize.bean.config;

import android.text.TextUtils;
import android.util.Pair;

import com.norlelor.video.lib.framework.core.utils.LogUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

final class ConfigJsonUtils {

    /**
     * Returns a (name, object) pair for each member of root[key] that is itself a json object, and
     * skips other members. The list is empty when root[key] is missing or not an object.
     */
    static List<Pair<String, JSONObject>> getJsonObjectItems(JSONObject root, String key) {
        List<Pair<String, JSONObject>> list = new ArrayList<>();
        JSONObject jsonObject = root.optJSONObject(key);
        if (jsonObject != null) {
            Iterator<String> iterator = jsonObject.keys();
            while (iterator.hasNext()) {
                String key1 = iterator.next();
                JSONObject value = jsonObject.optJSONObject(key1);
                if (value != null) {
                    list.add(new Pair<>(key1, value));
                } else {
                    LogUtils.i("JsonUtils", "getItemList item ", key1, " has no content");
                }
            }
        } else {
            LogUtils.w("JsonUtils", "getItemList not found: " + key);
        }
        return list;
    }

    /**
     * Every member is returned, and values that cannot be read as an int become 0. The list is
     * empty when root[key] is missing.
     */
    static List<Pair<String, Integer>> getIntItems(JSONObject root, String key) {
        List<Pair<String, Integer>> list = new ArrayList<>();
        JSONObject jsonObject = root.optJSONObject(key);
        if (jsonObject != null) {
            Iterator<String> iterator = jsonObject.keys();
            while (iterator.hasNext()) {
                String key1 = iterator.next();
                int value = jsonObject.optInt(key1);
                list.add(new Pair<>(key1, value));
            }
        } else {
            LogUtils.w("JsonUtils", "getItemList not found: " + key);
        }
        return list;
    }

    /**
     * Parses "yyyy-MM-dd HH:mm:ss" in the device's default time zone into epoch millis. Returns 0
     * for an empty or unparsable value.
     */
    static long parseTimeMillis(JSONObject json, String key) {
        long ret = 0;
        // A new formatter is created per call because SimpleDateFormat is not thread-safe.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String value = json.optString(key);
        if (!TextUtils.isEmpty(value)) {
            try {
                ret = dateFormat.parse(value).getTime();
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return ret;
    }
}
