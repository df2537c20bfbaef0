/*
 * Read-only holder of three string attrs. With no setter or constructor, each field reads null
 * until something writes it.
 */
package com.norlelor.sdk.player.data.aiwatch;

/**
 * The pingback attrs of a watch-as-you-like answer: area, bucket and event id.
 */
public class ItvWatchAsYouLikeV2AttrsData {
    private String mArea;
    private String mBucket;
    private String mEventId;

    public String getArea() {
        return mArea;
    }

    public String getBucket() {
        return mBucket;
    }

    public String getEventId() {
        return mEventId;
    }
}
