/*
 * Read-only pay record: two prices as longs, pay mark text and url, validity as text, and four
 * independent flags.
 */
package com.norlelor.sdk.player.data.aiwatch;

/**
 * The pay info of a watch-as-you-like video.
 */
public class ItvWatchAsYouLikeV2EpgVipInfoData {
    private long mOrgPrc;
    private String mPayMark;
    private String mPayMarkUrl;
    private long mSttlPrc;
    private String mValidTime;
    /**
     * Coupon, package, tvod and vip are separate booleans, all false until written, so more than
     * one may be true at once.
     */
    private boolean mCoupon;
    private boolean mPkg;
    private boolean mTvod;
    private boolean mVip;

    public long getOrgPrc() {
        return mOrgPrc;
    }

    public String getPayMark() {
        return mPayMark;
    }

    public String getPayMarkUrl() {
        return mPayMarkUrl;
    }

    public long getSttlPrc() {
        return mSttlPrc;
    }

    public String getValidTime() {
        return mValidTime;
    }

    public boolean isCoupon() {
        return mCoupon;
    }

    public boolean isPkg() {
        return mPkg;
    }

    public boolean isTvod() {
        return mTvod;
    }

    public boolean isVip() {
        return mVip;
    }
}
