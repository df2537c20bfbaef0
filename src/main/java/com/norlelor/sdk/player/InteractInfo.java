/*
 * Exposes the interactive info of a media through getters only, and toString prints all three
 * fields, with null shown as null.
 */
package com.norlelor.sdk.player;

/**
 * What the player tells of a media's interactive part: whether it is enabled, its interact type
 * and the url of its script.
 */
public class InteractInfo {
    /**
     * Kept as a raw int rather than a boolean, so callers compare its value themselves.
     */
    private int mEnable;
    private int mType;
    private String mUrl;

    public int getEnable() {
        return mEnable;
    }

    public int getType() {
        return mType;
    }

    public String getUrl() {
        return mUrl;
    }

    @Override
    public String toString() {
        return "InteractInfo{enable=" + mEnable + ", type=" + mType + ", url=" + mUrl + '}';
    }
}
