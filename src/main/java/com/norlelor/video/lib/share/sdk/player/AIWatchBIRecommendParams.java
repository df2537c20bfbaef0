/*
 * Holds one played item's recommendation values as plain strings, stored through setters and read
 * back through getters when pingbacks are built. Every field starts as the empty string, so a
 * getter returns "" rather than null unless a setter was given null. Being Serializable, an
 * instance can be written out together with the item it describes.
 */
package com.norlelor.video.lib.share.sdk.player;

/**
 * The recommendation engine's values a played item came with, which its pingbacks report.
 */
public class AIWatchBIRecommendParams implements java.io.Serializable {

    /**
     * The setters store whatever they are given: nothing is checked, trimmed or replaced with a
     * default.
     */
    private String sessionId = "";
    private String cardId = "";
    private String cardId1 = "";
    private String area = "";
    private String bucket = "";
    private String eventId = "";
    private String cardRank = "";
    private String cardRank1 = "";

    public String getArea() {
        return area;
    }

    public String getEventId() {
        return eventId;
    }

    public String getBucket() {
        return bucket;
    }

    public String getCardRank() {
        return cardRank;
    }

    public String getCardRank1() {
        return cardRank1;
    }

    public String getCardId() {
        return cardId;
    }

    public String getCardId1() {
        return cardId1;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public void setCardId(String cardId) {
        this.cardId = cardId;
    }

    public void setCardId1(String cardId1) {
        this.cardId1 = cardId1;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public void setBucket(String bucket) {
        this.bucket = bucket;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    public void setCardRank(String cardRank) {
        this.cardRank = cardRank;
    }

    public void setCardRank1(String cardRank1) {
        this.cardRank1 = cardRank1;
    }

}
