/*
 * Wraps fastjson's JSON.parseObject so that any exception while parsing yields null instead of
 * reaching the caller.
 */
package com.norlelor.video.player.utils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

/**
 * JSON helpers of the player.
 */
public class JsonUtils {
    /**
     * The object that the text holds, or null when it holds none.
     */
    public static JSONObject parseJsonObject(String json) {
        try {
            return JSON.parseObject(json);
        } catch (Exception e) {
            return null;
        }
    }
}
