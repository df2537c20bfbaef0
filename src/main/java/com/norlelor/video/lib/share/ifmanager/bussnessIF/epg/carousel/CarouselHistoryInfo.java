/*
 * Records one watched carousel channel. Its id, number and name are fixed at construction, and the
 * start and end times are set afterwards. The record is serializable so the history can be kept.
 */
package com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.carousel;

import java.io.Serializable;

/**
 * One carousel channel the user watched, and from when to when.
 */
public class CarouselHistoryInfo implements Serializable {
    /**
     * final, so the identity of a record never changes after construction.
     */
    private final String carouselChannelId;
    private final String carouselChannelNo;
    private final String carouselChannelName;
    /**
     * Both times are 0 until their setters are called; the code does not require end to be after
     * start.
     */
    private long startTime;
    private long endTime;

    /**
     * Takes its three strings as given; nulls are not rejected.
     */
    public CarouselHistoryInfo(String channelId, String channelNo, String channelName) {
        carouselChannelId = channelId;
        carouselChannelNo = channelNo;
        carouselChannelName = channelName;
    }

    public String getCarouselChannelId() {
        return carouselChannelId;
    }

    public String getCarouselChannelNo() {
        return carouselChannelNo;
    }

    public String getCarouselChannelName() {
        return carouselChannelName;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }
}
