/*
 * A mutable holder filled by chained setters, each of which returns the same instance, and then
 * read back through getters. Nothing is checked or copied. Strings stay null and ints stay 0 until
 * set, so a reader cannot tell an unset pageType from one set to 0.
 */
package com.norlelor.video.player.ui.ad;

/**
 * What a web page opened from the player is told: where it comes from, the buy source, page and
 * enter type, the album as JSON, the request code, event id, live state and client data. The
 * setters return this so that they chain.
 */
public class WebViewParams {
    private String from;
    private String buySource;
    private int pageType;
    private int enterType;
    /**
     * Holds whatever text setAlbum receives; the class does no JSON encoding of its own.
     */
    private String albumJson;
    private int requestCode;
    private String eventId;
    private String state;
    private String clientData;

    public WebViewParams setFrom(String from) {
        this.from = from;
        return this;
    }

    public String getFrom() {
        return from;
    }

    public WebViewParams setBuySource(String buySource) {
        this.buySource = buySource;
        return this;
    }

    public String getBuySource() {
        return buySource;
    }

    public WebViewParams setPageType(int pageType) {
        this.pageType = pageType;
        return this;
    }

    public int getPageType() {
        return pageType;
    }

    public WebViewParams setEnterType(int enterType) {
        this.enterType = enterType;
        return this;
    }

    public int getEnterType() {
        return enterType;
    }

    /**
     * Takes the album already as a JSON string, and getAlbumJson returns that same string.
     */
    public WebViewParams setAlbum(String albumJson) {
        this.albumJson = albumJson;
        return this;
    }

    public String getAlbumJson() {
        return albumJson;
    }

    public WebViewParams setRequestCode(int requestCode) {
        this.requestCode = requestCode;
        return this;
    }

    public int getRequestCode() {
        return requestCode;
    }

    public WebViewParams setEventId(String eventId) {
        this.eventId = eventId;
        return this;
    }

    public String getEventId() {
        return eventId;
    }

    public WebViewParams setState(String state) {
        this.state = state;
        return this;
    }

    public String getState() {
        return state;
    }

    /**
     * clientData is read back only through toString, as the class has no getter for it.
     */
    public WebViewParams setClientData(String clientData) {
        this.clientData = clientData;
        return this;
    }

    @Override
    public String toString() {
        // Prints every field except albumJson, so the album text never enters this output.
        return "WebViewParams{from=" + from + ", buySource=" + buySource + ", pageType=" + pageType + ", enterType="
                + enterType + ", requestCode=" + requestCode + ", eventId=" + eventId + ", state=" + state + ", clientData=" + clientData + '}';
    }
}
