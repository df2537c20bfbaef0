package com.norlelor.video.app.player.ui.Tip;

/**
 * One parsed entry: an id with its common and vip texts. The setters return this so an entry
 * builds in one expression.
 */
public class PreviewMarketInfo {
    private String commonText;
    private int id;
    private String vipText;

    public PreviewMarketInfo setId(int id) {
        this.id = id;
        return this;
    }

    public int getId() {
        return this.id;
    }

    public PreviewMarketInfo setCommonText(String s) {
        this.commonText = s;
        return this;
    }

    public PreviewMarketInfo setVipText(String s) {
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
