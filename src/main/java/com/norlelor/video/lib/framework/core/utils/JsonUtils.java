package com.norlelor.video.lib.framework.core.utils;

import com.alibaba.fastjson.JSON;

public class JsonUtils {

    /** The JSON text read into that class, or null when it doesn't parse. */
    public static <T> T parseData(String json, Class<T> clazz) {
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
}
