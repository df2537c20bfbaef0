package com.norlelor.video.player.feature.airecognize.bean;

import org.json.JSONObject;

public class AIRecognizeAlbumVipInfo {
    /**
     * Strings stay null until parse runs with a non-null object.
     */
    private String mPayMark;
    private String mPayMarkUrl;
    /**
     * Flags and prices start at 0, the same value parse stores when their keys are absent, so
     * absent and zero look alike.
     */
    private int mIsVip = 0;
    private int mIsTvod = 0;
    private int mIsCoupon = 0;
    private int mIsPkg = 0;
    private int mSttlPrc = 0;
    private int mOrgPrc = 0;
    private String mValidTime;

    public String getPayMark() {
        return this.mPayMark;
    }

    public void setPayMark(String payMark) {
        this.mPayMark = payMark;
    }

    public String getPayMarkUrl() {
        return this.mPayMarkUrl;
    }

    public void setPayMarkUrl(String payMarkUrl) {
        this.mPayMarkUrl = payMarkUrl;
    }

    public int getIsVip() {
        return this.mIsVip;
    }

    public void setIsVip(int isVip) {
        this.mIsVip = isVip;
    }

    public int getIsTvod() {
        return this.mIsTvod;
    }

    public void setIsTvod(int isTvod) {
        this.mIsTvod = isTvod;
    }

    public int getIsCoupon() {
        return this.mIsCoupon;
    }

    public void setIsCoupon(int isCoupon) {
        this.mIsCoupon = isCoupon;
    }

    public int getIsPkg() {
        return this.mIsPkg;
    }

    public void setIsPkg(int isPkg) {
        this.mIsPkg = isPkg;
    }

    public int getSttlPrc() {
        return this.mSttlPrc;
    }

    public void setSttlPrc(int sttlPrc) {
        this.mSttlPrc = sttlPrc;
    }

    public int getOrgPrc() {
        return this.mOrgPrc;
    }

    public void setOrgPrc(int orgPrc) {
        this.mOrgPrc = orgPrc;
    }

    public String getValidTime() {
        return this.mValidTime;
    }

    public void setValidTime(String validTime) {
        this.mValidTime = validTime;
    }

    /**
     * A null object does nothing, so earlier values stay. Otherwise every field is overwritten: a
     * missing string key gives "" and a missing or non-numeric int key gives 0.
     */
    public void parse(JSONObject json) {
        if (json != null) {
            this.mPayMark = json.optString("payMark");
            this.mPayMarkUrl = json.optString("payMarkUrl");
            this.mIsVip = json.optInt("isVip");
            this.mIsTvod = json.optInt("isTvod");
            this.mIsCoupon = json.optInt("isCoupon");
            this.mIsPkg = json.optInt("isPkg");
            this.mSttlPrc = json.optInt("sttlPrc");
            this.mOrgPrc = json.optInt("orgPrc");
            this.mValidTime = json.optString("validTime");
        }
    }
}
