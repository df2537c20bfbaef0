/*
 * Keeps the signed-in account's values as strings in one private SharedPreferences file, through a
 * single shared instance whose methods each take the Context used to open it. Each getter reads
 * one key with "" for a missing value, and each saver writes one key with apply. Two saves also
 * derive a second value: storing the cookie stamps login_time, and storing user info copies its
 * "name" into user_name. clear forgets every account value but keeps the auto-login choice.
 */
package com.norlelor.video.lib.share.ifimpl.ucenter.account.impl;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;
import com.norlelor.tvapi.type.UserType;
import com.norlelor.video.lib.framework.core.utils.StringUtils;
import com.norlelor.video.lib.share.ifimpl.ucenter.account.vipinfo.VipInfo2;

/**
 * Where the signed-in account is kept on the device.
 */
public class AccountPreference {

    /**
     * Every key below lives in this one file, so clear wipes them all at once.
     */
    private static final String NAME = "account_preference";
    private static final AccountPreference sInstance = new AccountPreference();

    public static AccountPreference getInstance() {
        return sInstance;
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    /**
     * A missing key reads as "", never null, so callers test with isEmpty rather than for null.
     */
    private static String get(Context context, String key) {
        return prefs(context).getString(key, "");
    }

    /**
     * apply updates the in-memory values at once and writes to disk later, so a get right after a
     * save already sees the value. A null value removes the key, which then reads as "".
     */
    private static void save(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    public String getAuthCookie(Context context) {
        return get(context, "auth_cookie");
    }

    public void saveAuthCookie(Context context, String cookie) {
        save(context, "auth_cookie", cookie);
        // Every cookie save restamps login_time with the current epoch milliseconds, so it follows
        // the newest cookie rather than the first sign-in.
        save(context, "login_time", String.valueOf(System.currentTimeMillis()));
    }

    /** When the cookie was last stored, in ms as text. */
    public String getLoginTime(Context context) {
        return get(context, "login_time");
    }

    public String getUserId(Context context) {
        return get(context, "user_id");
    }

    public void saveUserId(Context context, String userId) {
        save(context, "user_id", userId);
    }

    /** The user's name, from the stored user info. */
    public String getUserName(Context context) {
        return get(context, "user_name");
    }

    public String getPassportId(Context context) {
        return get(context, "passport_id");
    }

    public void savePassportId(Context context, String passportId) {
        save(context, "passport_id", passportId);
    }

    public String getUserIcon(Context context) {
        return get(context, "user_icon");
    }

    public void saveUserIcon(Context context, String icon) {
        save(context, "user_icon", icon);
    }

    public String getDeviceToken(Context context) {
        return get(context, "device_token");
    }

    public void saveDeviceToken(Context context, String token) {
        save(context, "device_token", token);
    }

    public void saveAccountType(Context context, String type) {
        save(context, "account_type", type);
    }

    public String getAccountType(Context context) {
        return get(context, "account_type");
    }

    public void saveLiveTvHu(Context context, String hu) {
        save(context, "live_tv_hu", hu);
    }

    public String getLiveTvHu(Context context) {
        return get(context, "live_tv_hu");
    }

    /** The VIP rights as the server sent them (JSON). */
    public String getVipInfo(Context context) {
        return get(context, "vip_info");
    }

    public void saveVipInfo(Context context, String json) {
        save(context, "vip_info", json);
    }

    public String getVipUserJson(Context context) {
        // Same key as getVipInfo; these are two names for one value.
        return getVipInfo(context);
    }

    /** The VIP rights parsed, or null when none are stored. */
    public VipInfo2 getTvUserType(Context context) {
        String json = getVipInfo(context);
        // When nothing is stored, it returns null without calling VipInfo2.parse.
        return StringUtils.isEmpty(json) ? null : VipInfo2.parse(json);
    }

    /** The user's details as the server sent them (JSON); the name is kept apart too. */
    public String getUserInfo(Context context) {
        return get(context, "user_info");
    }

    public void saveUserInfo(Context context, String json) {
        save(context, "user_info", json);
        try {
            // A missing "name" gives null and also leaves user_name untouched.
            // {"name":"Ann","uid":"7"} stores user_name "Ann" while the whole text goes under
            // user_info.
            String name = json == null ? null : JSON.parseObject(json).getString("name");
            if (name != null) {
                save(context, "user_name", name);
            }
        } catch (Exception e) {
            // not a JSON object: the name stays as it was
        }
    }

    public String getUserBaseJson(Context context) {
        return getUserInfo(context);
    }

    /** The user type of an account stored before VIP rights came as VipInfo2, or null. */
    public UserType getOldUserType(Context context) {
        String json = get(context, "user_type");
        try {
            // Empty text gives null, and text that fastjson cannot map to UserType also gives null
            // through the catch.
            return StringUtils.isEmpty(json) ? null : JSON.parseObject(json, UserType.class);
        } catch (Exception e) {
            return null;
        }
    }

    public void setAutoLogin(Context context, boolean remember) {
        prefs(context).edit().putBoolean("auto_login", remember).apply();
    }

    public boolean isRemembered(Context context) {
        // Defaults to false until setAutoLogin has stored a choice.
        return prefs(context).getBoolean("auto_login", false);
    }

    public void saveSessionToken(Context context, String token) {
        save(context, "session_token", token);
    }

    /** The session token the last sign-in gave. */
    public String getLoginCookie(Context context) {
        // getLoginCookie and getSessionId read the same key that saveSessionToken writes, so both
        // return the stored session token.
        return get(context, "session_token");
    }

    public String getSessionId(Context context) {
        return get(context, "session_token");
    }

    public void saveUserSn(Context context, String userSn) {
        save(context, "user_sn", userSn);
    }

    /**
     * Reads the user_sn key that saveUserSn writes.
     */
    public String getAccountSn(Context context) {
        return get(context, "user_sn");
    }

    public void saveLoginMode(Context context, String loginMode) {
        save(context, "login_mode", loginMode);
    }

    /** The region the account belongs to; "" when unknown. */
    public String getRegion(Context context) {
        return get(context, "region");
    }

    public void saveAccountLevel(Context context, String level) {
        save(context, "account_level", level);
    }

    public String getAccountLevel(Context context) {
        return get(context, "account_level");
    }

    public void saveLoginType(Context context, String loginType) {
        save(context, "login_type", loginType);
    }

    public void saveVipFlag(Context context, String vipFlag) {
        save(context, "vip_flag", vipFlag);
    }

    public String getVipFlag(Context context) {
        return get(context, "vip_flag");
    }

    /** Forgets the account. */
    public void clear(Context context) {
        // The flag is read before the edit, so the auto-login choice survives sign-out while all
        // account values go.
        boolean remember = isRemembered(context);
        // Android applies an editor's clear before its puts regardless of call order, so the
        // re-put flag is not erased.
        prefs(context).edit().clear().putBoolean("auto_login", remember).apply();
    }
}
