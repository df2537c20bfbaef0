/*
 * Mutable holder for a play rate result: the setters fill it after construction and the interface
 * getters read it back.
 */
package com.norlelor.sdk.player;

/**
 * Result of a play rate change. The supported bitstream stays null and the unsupported type stays
 * 0 until set.
 */
public class PlayRateInfo implements IPlayRateInfo {
    private BitStream mSupportedBitstream;
    private int mUnSupportedType;

    @Override
    public int unSupportedType() {
        return this.mUnSupportedType;
    }

    /**
     * The getter is spelled getSupportedBistream because it overrides the interface method, while
     * its setter is spelled setSupportedBitstream.
     */
    @Override
    public BitStream getSupportedBistream() {
        return this.mSupportedBitstream;
    }

    public void setUnSupportedType(int type) {
        this.mUnSupportedType = type;
    }

    public void setSupportedBitstream(BitStream stream) {
        this.mSupportedBitstream = stream;
    }

    @Override
    public String toString() {
        return "PlayRateInfo : mUnSupportedType=" + this.mUnSupportedType + ", mSupportedBitstream=" + this.mSupportedBitstream;
    }
}
