package com.norlelor.video.app.player.tip;

/**
 * Chained tip description in which each setter returns this. title and subtitle start null, and
 * duration and the other ints start at 0.
 */
public class TipInfo {
    private int category;
    private String content;
    private String iconUrl;
    private int priority;
    private int type;
    private String subtitle = null;
    private String title = null;
    private int duration = 0;

    public TipInfo setPriority(int i) {
        this.priority = i;
        return this;
    }

    public int getPriority() {
        return this.priority;
    }

    public TipInfo setDuration(int i) {
        this.duration = i;
        return this;
    }

    public int getDuration() {
        return this.duration;
    }

    public int getType() {
        return this.type;
    }

    public TipInfo setType(int i) {
        this.type = i;
        return this;
    }

    public TipInfo setCategory(int i) {
        this.category = i;
        return this;
    }

    public int getCategory() {
        return this.category;
    }

    public TipInfo setTitle(String title) {
        this.title = title;
        return this;
    }

    public TipInfo setSubtitle(String subtitle) {
        this.subtitle = subtitle;
        return this;
    }

    public TipInfo setContent(String content) {
        this.content = content;
        return this;
    }

    public TipInfo setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
        return this;
    }
}
