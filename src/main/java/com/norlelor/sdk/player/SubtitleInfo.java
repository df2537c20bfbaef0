package com.norlelor.sdk.player;

/**
 * Plain holder. The subtitle id is 0 until set.
 */
public class SubtitleInfo implements ISubtitle {
    private int mSubtitleId;

    public void setSubtitleId(int id) {
        this.mSubtitleId = id;
    }

    @Override
    public int getSubtitleId() {
        return this.mSubtitleId;
    }

    @Override
    public String toString() {
        return "SubtitleInfo : mSubtitleId=" + this.mSubtitleId;
    }
}
