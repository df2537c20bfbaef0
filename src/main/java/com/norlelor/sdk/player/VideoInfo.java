package com.norlelor.sdk.player;

/**
 * Plain data holder for one video, handed to the native preloader; fields keep whatever the caller
 * sets, with no validation.
 */
public class VideoInfo {
    private String tvid;
    private boolean isVip;
    private int definition;
    private long startTime;
    private int videoType;

    public String getTvid() {
        return tvid;
    }

    public void setTvid(String tvid) {
        this.tvid = tvid;
    }

    public boolean isVip() {
        return isVip;
    }

    public void setVip(boolean isVip) {
        this.isVip = isVip;
    }

    public int getDefinition() {
        return definition;
    }

    public void setDefinition(int definition) {
        this.definition = definition;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public int getVideoType() {
        return videoType;
    }

    public void setVideoType(int videoType) {
        this.videoType = videoType;
    }

}
