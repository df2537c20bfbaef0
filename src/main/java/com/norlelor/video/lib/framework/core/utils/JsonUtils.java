/*
 * Wraps fastjson's parse and serialize calls so that callers get null or "" instead of an
 * exception. Each failure is logged through LogUtils together with its stack trace.
 */
package com.norlelor.video.lib.framework.core.utils;

import com.alibaba.fastjson.JSON;

public class JsonUtils {

    /** The JSON text read into that class, or null when it doesn't parse. */
    public static <T> T parseData(String json, Class<T> clazz) {
        // Null or empty text returns null without calling the parser or logging.
        if (StringUtils.isEmpty(json)) {
            return null;
        }
        try {
            return JSON.parseObject(json, clazz);
        } catch (Exception e) {
            LogUtils.e("JsonUtils", "parseData error ", e);
            return null;
        }
    }

    /** The object as JSON text ("" for null or when it can't be written). */
    public static String toJson(Object object) {
        if (object == null) {
            return "";
        }
        try {
            return JSON.toJSONString(object);
        } catch (Exception e) {
            LogUtils.e("JsonUtils", "toJson error ", e);
            return "";
        }
    }
}
