/*
 * A mutable bean for the login pages, with a get and set pair per field. Every field starts as an
 * empty string, so getters return non-null values until a setter stores null.
 */
package com.norlelor.video.lib.share.ifmanager.bussnessIF.ucenter.account.bean;

/**
 * The signed-in user as a sign-in answer gives it to the login pages: who it is and the cookie
 * the account was signed in with.
 */
public class UserInfoBean {
    private String uid = "";
    private String userName = "";
    private String nickName = "";
    private String phone = "";
    private String icon = "";
    private String cookie = "";

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getCookie() {
        return cookie;
    }

    /**
     * Stored as given with no check, so an empty or null cookie is accepted.
     */
    public void setCookie(String cookie) {
        this.cookie = cookie;
    }

    /**
     * Prints only uid, userName and phone; nickName, icon and cookie are left out of the text.
     */
    @Override
    public String toString() {
        return "UserInfoBean{uid=" + uid + ", userName=" + userName + ", phone=" + phone + "}";
    }
}
