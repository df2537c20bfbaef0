/*
 * Carries one web-page request into the web screen: WebIntentModel.build copies a caller's
 * WebIntentParams into private fields once, and the screen reads them back through the getters.
 * Because the class is Serializable, the whole object can travel in an Intent as an extra. Only
 * currentPageType and albumJson can change after build. build never fills albumJson, so it stays
 * null until setAlbumJson is called.
 */
package com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.web.model;

import com.norlelor.tvapi.tv2.model.Album;

import java.io.Serializable;

/**
 * A web page request as it travels to the web screen in the intent.
 */
public class WebIntentModel implements Serializable {
    private String pageUrl;
    private Album albumInfo;
    private String businessParams;
    private String incomeSrc;
    private String vipType;
    private String from;
    private String buySource;
    private String buyFrom;
    private String eventId;
    private String state;
    private int pageType;
    private int enterType;
    private int requestCode;
    private int resultCode;
    private int currentPageType;
    private String albumJson;

    /**
     * Copies every field of params one to one, with params.incomesrc landing in incomeSrc, and
     * leaves albumJson null. The model keeps the same Album reference that params holds, so a
     * later change to that Album shows through both objects. params must not be null, since its
     * fields are read directly.
     */
    public static WebIntentModel build(WebIntentParams params) {
        WebIntentModel model = new WebIntentModel();
        model.pageUrl = params.pageUrl;
        model.albumInfo = params.albumInfo;
        model.businessParams = params.businessParams;
        model.incomeSrc = params.incomesrc;
        model.vipType = params.vipType;
        model.from = params.from;
        model.buySource = params.buySource;
        model.buyFrom = params.buyFrom;
        model.eventId = params.eventId;
        model.state = params.state;
        model.pageType = params.pageType;
        model.enterType = params.enterType;
        model.requestCode = params.requestCode;
        model.resultCode = params.resultCode;
        model.currentPageType = params.currentPageType;
        return model;
    }

    public String getPageUrl() {
        return pageUrl;
    }

    public Album getAlbumInfo() {
        return albumInfo;
    }

    public String getBusinessParams() {
        return businessParams;
    }

    public String getIncomeSrc() {
        return incomeSrc;
    }

    public String getVipType() {
        return vipType;
    }

    public String getFrom() {
        return from;
    }

    public String getBuySource() {
        return buySource;
    }

    public String getBuyFrom() {
        return buyFrom;
    }

    public String getEventId() {
        return eventId;
    }

    public String getState() {
        return state;
    }

    public int getPageType() {
        return pageType;
    }

    public int getEnterType() {
        return enterType;
    }

    public int getRequestCode() {
        return requestCode;
    }

    public int getResultCode() {
        return resultCode;
    }

    public int getCurrentPageType() {
        return currentPageType;
    }

    /**
     * This is the only page-type value that can move after build. The value set here is what
     * getCurrentPageType returns, while getPageType keeps the value copied from params.
     */
    public void setCurrentPageType(int currentPageType) {
        this.currentPageType = currentPageType;
    }

    /** The album of the page as JSON (purchase windows hand it to the page script). */
    public String getAlbumJson() {
        return albumJson;
    }

    /**
     * Build never sets this value, so a caller that needs the album as JSON has to call this after
     * build.
     */
    public void setAlbumJson(String albumJson) {
        this.albumJson = albumJson;
    }
}
