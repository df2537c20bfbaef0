/*
 * Holds the JSON payload that UserInfoSync writes: login and VIP flags as 0 or 1, a timestamp and
 * a cookie. @Keep keeps the members from being stripped, so fastjson can still reach the getters,
 * and the no-argument constructor lets the object be created empty.
 */
package com.norlelor.video.lib.share.ifimpl.ucenter.account.opt.data;

import android.support.annotation.Keep;

import com.norlelor.video.lib.framework.core.utils.DeviceUtils;

@Keep
public class UserInfo {
    int isLogin;
    int isVip;
    long time;//时间戳

    String cookie;

    public UserInfo(int isLogin, int isVip) {
        this.isLogin = isLogin;
        this.isVip = isVip;
        // Uses the server clock rather than the device clock, so readers can compare it with
        // server time.
        this.time = DeviceUtils.getServerTimeMillis();
    }

    public UserInfo() {

    }

    public int getIsLogin() {
        return isLogin;
    }

    public int getIsVip() {
        return isVip;
    }

    public long getTime() {
        return time;
    }

    public void setIsLogin(int isLogin) {
        this.isLogin = isLogin;
    }

    public void setIsVip(int isVip) {
        this.isVip = isVip;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setCookie(String cookie) {
        this.cookie = cookie;
    }

    public String getCookie() {
        return cookie;
    }
}
