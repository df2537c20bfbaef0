package com.norlelor.video.app.epg.ui.ucenter.account.login.model;

/**
 * Plain holder with no validation. Each field stays null until its setter is called.
 */
public class LoginItemInfo {
    private String account;
    private String password;
    private String verifyCode;
    private String authCookie;
    private String phone;

    public void setAccount(String account) {
        this.account = account;
    }

    public String getAccount() {
        return this.account;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getPassword() {
        return this.password;
    }

    public void setVerifyCode(String verifyCode) {
        this.verifyCode = verifyCode;
    }

    public String getVerifyCode() {
        return this.verifyCode;
    }

    public void setAuthCookie(String authCookie) {
        this.authCookie = authCookie;
    }

    public String getAuthCookie() {
        return this.authCookie;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getPhone() {
        return this.phone;
    }
}
