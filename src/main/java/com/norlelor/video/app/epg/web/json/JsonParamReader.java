package com.norlelor.video.app.epg.web.json;

import com.alibaba.fastjson.JSONObject;

/**
 * Static readers for keys in the web parameter object. A null object gives "" for strings, 0 for
 * ints and false for booleans. A present object missing the key gives null from fastjson
 * getString, but 0 or false from the Value getters.
 */
public class JsonParamReader {
    public static String getVipDate(JSONObject jsonParams) {
        return (jsonParams != null) ? jsonParams.getString("vip_date") : "";
    }

    public static String getVipTime(JSONObject jsonParams) {
        return (jsonParams != null) ? jsonParams.getString("vip_time") : "";
    }

    public static String getFrom(JSONObject jsonParams) {
        return (jsonParams != null) ? jsonParams.getString("from") : "";
    }

    public static String getCookie(JSONObject jsonParams) {
        return (jsonParams != null) ? jsonParams.getString("cookie") : "";
    }

    public static String getUid(JSONObject jsonParams) {
        return (jsonParams != null) ? jsonParams.getString("uid") : "";
    }

    public static String getUserAccount(JSONObject jsonParams) {
        return (jsonParams != null) ? jsonParams.getString("user_account") : "";
    }

    public static String getUserName(JSONObject jsonParams) {
        return (jsonParams != null) ? jsonParams.getString("user_name") : "";
    }

    /**
     * Missing or null values read as 0, so 0 cannot be told apart from absent.
     */
    public static int getUserType(JSONObject jsonParams) {
        return (jsonParams != null) ? jsonParams.getIntValue("user_type") : 0;
    }

    public static boolean isLitchiUser(JSONObject jsonParams) {
        // The key is camel case "isLitchi", not snake case like user_type; keys must match
        // exactly.
        return (jsonParams != null) && jsonParams.getBooleanValue("isLitchi");
    }

    public static String getName(JSONObject jsonParams) {
        return (jsonParams != null) ? jsonParams.getString("name") : "";
    }

    public static String getTopicId(JSONObject jsonParams) {
        return (jsonParams != null) ? jsonParams.getString("topicId") : "";
    }

    public static String getAlbum(JSONObject jsonParams) {
        return (jsonParams != null) ? jsonParams.getString("album") : "";
    }

    public static String getAlbumList(JSONObject jsonParams) {
        return (jsonParams != null) ? jsonParams.getString("albumList") : "";
    }

    public static String getPlayH5Type(JSONObject jsonParams) {
        return (jsonParams != null) ? jsonParams.getString("play_h5_type") : "";
    }

    public static String getToPlay(JSONObject jsonParams) {
        return (jsonParams != null) ? jsonParams.getString("toPlay") : "";
    }

    public static String getPlayerFlag(JSONObject jsonParams) {
        return (jsonParams != null) ? jsonParams.getString("playerFlag") : "";
    }

    public static int getPageType(JSONObject jsonParams) {
        return (jsonParams != null) ? jsonParams.getIntValue("page_type") : 0;
    }

    public static int getEnterType(JSONObject jsonParams) {
        return (jsonParams != null) ? jsonParams.getIntValue("enter_type") : 0;
    }

    public static String getBuySource(JSONObject jsonParams) {
        return (jsonParams != null) ? jsonParams.getString("buy_source") : "";
    }

    public static String getState(JSONObject jsonParams) {
        return (jsonParams != null) ? jsonParams.getString("state") : "";
    }

    public static String getEventId(JSONObject jsonParams) {
        // The key is all lower case "eventid", unlike topicId or toPlay.
        return (jsonParams != null) ? jsonParams.getString("eventid") : "";
    }

    public static String getBuyFrom(JSONObject jsonParams) {
        return (jsonParams != null) ? jsonParams.getString("buy_from") : "";
    }
}
