package com.norlelor.video.app.epg.ui.ucenter.account.a;

/**
 * Holds one account snapshot. AccountDataJson overwrites every field each time it builds JSON.
 */
public class AccountInfo {
     private String uid;
     private String username;
     private String cookie;
     /**
      * Encrypted form of the AES key that the cookie field was encrypted with. Set both from the
      * same key, or the cookie cannot be decrypted.
      */
     private String key;
     private boolean sportVip;
     private boolean adSportVip;

    public String getUid() {
        return uid;
    }
    public void setUid(String uid) {
        this.uid = uid;
    }
    public String getUsername() {
        return username;
    }
    public void setUsername(String username) {
        this.username = username;
    }
    public String getKey() {
        return key;
    }
    public void setKey(String key) {
        this.key = key;
    }
    public String getCookie() {
        return cookie;
    }
    public void setCookie(String cookie) {
        this.cookie = cookie;
    }
    public boolean isSportVip() {
        return sportVip;
    }

    public void setSportVip(boolean sportVip) {
        this.sportVip = sportVip;
    }

    public boolean isAdSportVip() {
        return adSportVip;
    }

    public void setAdSportVip(boolean adSportVip) {
        this.adSportVip = adSportVip;
    }

}
