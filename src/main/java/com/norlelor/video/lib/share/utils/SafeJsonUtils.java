package com.norlelor.video.lib.share.utils;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.norlelor.video.lib.framework.core.utils.LogUtils;

public class SafeJsonUtils {

    private static final String TAG = SafeJsonUtils.class.getSimpleName();

    /**
     * Returns null when the conversion throws JSONException; other exceptions reach the caller.
     */
    public static Long getLong(@NonNull JSONObject json, @NonNull String key) {
        Long result = null;

        try {
            result = json.getLong(key);
        } catch (JSONException e) {
            LogUtils.e(TAG, ">>>>> SafeJsonUtils - getLong, ", e.toString());
        }

        return result;
    }

    /**
     * Missing, null or empty values and any exception all give defaultStr.
     */
    public static String getString(@NonNull JSONObject json, @NonNull String key, String defaultStr) {
        String result = defaultStr;

        try {
            String temp = json.getString(key);
            if (!TextUtils.isEmpty(temp)) {
                result = temp;
            }
        } catch (Exception e) {
            LogUtils.e(TAG, ">>>>> SafeJsonUtils - getString, ", e.toString());
        }

        return result;
    }

    /**
     * A missing or null object, or any exception such as a value of another type, gives
     * defaultJson.
     */
    public static JSONObject getJSONObject(@NonNull JSONObject json, @NonNull String key, JSONObject defaultJson) {
        JSONObject result = defaultJson;

        try {
            JSONObject temp = json.getJSONObject(key);
            if (temp != null) {
                result = temp;
            }
        } catch (Exception e) {
            LogUtils.e(TAG, ">>>>> SafeJsonUtils - getString, ", e.toString());
        }

        return result;
    }
}
