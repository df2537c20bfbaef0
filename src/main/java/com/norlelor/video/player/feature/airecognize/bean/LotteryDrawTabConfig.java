package com.norlelor.video.player.feature.airecognize.bean;

/**
 * The title and subtitle of the lottery draw tab.
 */
public class LotteryDrawTabConfig {
    private String title;
    private String subtitle;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }
}
