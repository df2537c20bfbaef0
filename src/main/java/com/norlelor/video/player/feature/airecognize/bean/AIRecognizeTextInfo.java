package com.norlelor.video.player.feature.airecognize.bean;

/**
 * Five independent text fields, each null until set. Setters store the given string as is, with no
 * trimming, null check or length limit.
 */
public class AIRecognizeTextInfo {
    private String detail;
    private String footer;
    private String subtitle;
    private String summary;
    private String title;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public void setFooter(String footer) {
        this.footer = footer;
    }

    public String getTitle() {
        return this.title;
    }

    public String getSubtitle() {
        return this.subtitle;
    }

    public String getSummary() {
        return this.summary;
    }

    public String getDetail() {
        return this.detail;
    }

    public String getFooter() {
        return this.footer;
    }
}
