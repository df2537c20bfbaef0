package com.norlelor.video.app.epg.ui.shortvideo;

import com.norlelor.video.lib.framework.core.pingback.PingBackUtils;

import java.io.Serializable;

/**
 * Serializable holder for the intent extras of one page visit. It feeds the request parameters and
 * the pingbacks.
 */
public class SLVideoInfoModel implements Serializable {
    private String pageId;
    private String channelId;
    private String tabName;
    private String from;
    private String tabSrc;
    private String pageEntryName;
    private String recommendShortVideoId;
    private String recommendVideoId;
    private String recommendReason;

    /**
     * Created once per instance. Every pingback built from the same model shares this event id,
     * and a new model gets a new one.
     */
    private String e = PingBackUtils.createEventId();

    public String getPageEntryName() {
        return pageEntryName;
    }

    public void setPageEntryName(String pageEntryName) {
        this.pageEntryName = pageEntryName;
    }

    public String getTabSrc() {
        return tabSrc;
    }

    public void setTabSrc(String tabSrc) {
        this.tabSrc = tabSrc;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public String getPageId() {
        return pageId;
    }

    public void setPageId(String pageId) {
        this.pageId = pageId;
    }

    public String getTabName() {
        return tabName;
    }

    public void setTabName(String tabName) {
        this.tabName = tabName;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getRecommendShortVideoId() {
        return recommendShortVideoId;
    }

    /**
     * Sent as the "e" field of the enter pingback.
     */
    public String getE() {
        return e;
    }

    public void setRecommendShortVideoId(String recommendShortVideoId) {
        this.recommendShortVideoId = recommendShortVideoId;
    }

    public String getRecommendVideoId() {
        return recommendVideoId;
    }

    public void setRecommendVideoId(String recommendVideoId) {
        this.recommendVideoId = recommendVideoId;
    }

    public String getRecommendReason() {
        return recommendReason;
    }

    public void setRecommendReason(String recommendReason) {
        this.recommendReason = recommendReason;
    }
}
