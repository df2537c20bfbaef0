package com.norlelor.video.app.aiwatch.player.utils;

/**
 * Holder for the AI-watch tag settings filled by AIWatchTagParser. The boxed fields stay null
 * until set.
 */
public class AIWatchTagConfig {
    private Integer jumpPercent;
    private Integer similarPercent;
    private String albumTips;
    private ConfigFrom configFrom;
    private Integer featureTipsHideTime;

    public AIWatchTagConfig() {
    }

    public Integer getJumpPercent() {
        return jumpPercent;
    }

    public void setJumpPercent(Integer jumpPercent) {
        this.jumpPercent = jumpPercent;
    }

    public void setConfigFrom(ConfigFrom configFrom) {
        this.configFrom = configFrom;
    }

    public Integer getSimilarPercent() {
        return similarPercent;
    }

    public void setSimilarPercent(Integer similarPercent) {
        this.similarPercent = similarPercent;
    }

    public String getAlbumTips() {
        return albumTips;
    }

    public void setAlbumTips(String albumTips) {
        this.albumTips = albumTips;
    }


    /**
     * Unboxes the stored value, so it must be set before it is read. Every config returned by
     * AIWatchTagParser has it set.
     */
    public int getFeatureTipsHideTime() {
        return featureTipsHideTime;
    }

    public void setFeatureTipsHideTime(int tipsHideTime) {
        this.featureTipsHideTime = tipsHideTime;
    }

    public enum ConfigFrom {
        DynamicQ,
        Default
    }
}
