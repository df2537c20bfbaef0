package com.norlelor.video.lib.share.ifimpl.dynamic;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.norlelor.video.lib.framework.core.utils.LogUtils;

/**
 * Lenient readers for the funcs object. A null object, a missing key or a null value returns def.
 * A JSONException, raised when the value cannot be converted, is logged and also returns def.
 */
public class FuncsUtils {
    public static String getString(JSONObject json, String key, String def) {
        String ret = def;
        if(json != null) {
            try {
                // A non-string value is returned as its text form rather than falling back to def.
                String val = json.getString(key);
                if(val != null) {
                    ret = val;
                }
            }catch (JSONException e){
                LogUtils.d("FuncsUtils", "getString, key = ", key, ", put def = ", ret);
            }
        }
        return ret;
    }

    public static int getInt(JSONObject json, String key, int def) {
        int ret = def;
        if(json != null) {
            try {
                // Unboxing happens only after the null check, so a missing key cannot throw here.
                Integer val = json.getInteger(key);
                if(val != null) {
                    ret = val;
                }
            }catch (JSONException e){
                LogUtils.d("FuncsUtils", "getInt, key = ", key, ", put def = ", ret);
            }
        }
        return ret;
    }

    public static long getLong(JSONObject json, String key, long def) {
        long ret = def;
        if(json != null) {
            try {
                Long val = json.getLong(key);
                if(val != null) {
                    ret = val;
                }
            }catch (JSONException e){
                LogUtils.d("FuncsUtils", "getLong, key = ", key, ", put def = ", ret);
            }
        }
        return ret;
    }

    public static boolean getBoolean(JSONObject json, String key, boolean def) {
        boolean ret = def;
        if(json != null) {
            try {
                Boolean val = json.getBoolean(key);
                if(val != null) {
                    ret = val;
                }
            }catch (JSONException e){
                LogUtils.d("FuncsUtils", "getBoolean, key = ", key, ", put def = ", ret);
            }
        }
        return ret;
    }
}
