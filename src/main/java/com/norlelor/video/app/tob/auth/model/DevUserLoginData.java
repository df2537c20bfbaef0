package com.norlelor.video.app.tob.auth.model;

public class DevUserLoginData { //终端免密登录数据

    private static final String TAG = "DevUserLoginData";

    /**
     * Token and uuid are static, so all instances and callers share one login state and the last
     * setter call wins; toString prints that shared state.
     */
    public static String token; //用户token

    public static String uuid; //运营商反馈的用户帐号标识

    public static String getToken() {
        return token;
    }

    public static void setToken(String token) {
        DevUserLoginData.token = token;
    }

    public static String getUuid() {
        return uuid;
    }

    public static void setUuid(String uuid) {
        DevUserLoginData.uuid = uuid;
    }

    @Override
    public String toString() {
        return "token: " + token + ", uuid: " + uuid;
    }

}
