package com.norlelor.video.app.player.ui.Tip;

/**
 * One parsed entry: an id with its common and vip texts. Chainable setters let PreviewInfoFilter
 * build it inline.
 */
public class PreviewVipInfo {
    private String commonText;
    private int id;
    private String vipText;

    public PreviewVipInfo setId(int id) {
        this.id = id;
        return this;
    }

    public int getId() {
        return this.id;
    }

    public PreviewVipInfo setCommonText(String s) {
        this.commonText = s;
        return this;
    }

    public PreviewVipInfo setVipText(String s) {
        this.vipText = s;
        return this;
    }

    public String getCommonText() {
        return this.commonText;
    }

    public String getVipText() {
        return this.vipText;
    }
}
