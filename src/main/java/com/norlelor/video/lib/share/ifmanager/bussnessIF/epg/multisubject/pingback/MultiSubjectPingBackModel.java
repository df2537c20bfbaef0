/*
 * Plain holder of six pingback strings with getters and setters. Nothing is checked, every field
 * is null until set, and toString names only the page, from and event id.
 */
package com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.multisubject.pingback;

/**
 * What the pingbacks of a topic (multi-subject) page carry besides the card: the page, where the
 * page was opened from, its event id and the play list it came through.
 */
public class MultiSubjectPingBackModel {
    private String pageId;
    private String from;
    /**
     * Read and written only through getE and setE.
     */
    private String e;
    private String s2;
    private String plId;
    private String buySource;

    public String getPageId() {
        return pageId;
    }

    public void setPageId(String pageId) {
        this.pageId = pageId;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    /** The page visit's event id. */
    public String getE() {
        return e;
    }

    public void setE(String e) {
        this.e = e;
    }

    public String getS2() {
        return s2;
    }

    public void setS2(String s2) {
        this.s2 = s2;
    }

    public String getPlId() {
        return plId;
    }

    public void setPlId(String plId) {
        this.plId = plId;
    }

    public String getBuySource() {
        return buySource;
    }

    public void setBuySource(String buySource) {
        this.buySource = buySource;
    }

    @Override
    public String toString() {
        // Leaves out s2, plId and buySource; e.g. page "p1" opened from "home" with no event id
        // prints MultiSubjectPingBackModel{page=p1, from=home, e=null}.
        return "MultiSubjectPingBackModel{page=" + pageId + ", from=" + from + ", e=" + e + "}";
    }
}
