package com.norlelor.video.player.ui.ad.frontad;

import java.io.Serializable;

/**
 * Serializable holder of four guide-ad int fields, all starting at 0. Every field is a primitive,
 * so the whole object serializes, and toString lists each one.
 */
public class GuideAdExtra implements Serializable {
    private int mGuideType;
    private int mIndex;
    private int mAdType;
    private int mAdId;

    public int getGuideType() {
        return mGuideType;
    }

    public void setGuideType(int mGuideType) {
        this.mGuideType = mGuideType;
    }

    public int getIndex() {
        return mIndex;
    }

    public void setIndex(int mIndex) {
        this.mIndex = mIndex;
    }

    public int getAdType() {
        return mAdType;
    }

    public void setAdType(int mAdType) {
        this.mAdType = mAdType;
    }

    public int getAdId() {
        return mAdId;
    }

    public void setAdId(int mAdId) {
        this.mAdId = mAdId;
    }

    @Override
    public String toString() {
        return "GuideAdExtra{" +
                "mGuideType=" + mGuideType +
                ", mIndex=" + mIndex +
                ", mAdType=" + mAdType +
                ", mAdId=" + mAdId +
                '}';
    }
}
