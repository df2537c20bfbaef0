/*
 * Holds a subscribe button's click data as plain mutable fields. The code that builds the click
 * fills it through the setters and reads it back through the getters. The class itself does no
 * checks or conversion.
 */
package com.norlelor.video.lib.share.uikit2.action.data;

/**
 * What a subscribe button of a card item carries for its click pingback: the content, its channel, the kind of subscription and where the button sits (card, line, position).
 */
public class SubscribeBtnActionData {

    /**
     * The string fields start as "" rather than null, so a getter returns null only when a setter
     * was handed null.
     */
    private String qpId = "";
    /**
     * The numeric fields start at 0 when never set, and nothing here tells an unset 0 from a
     * deliberately set one.
     */
    private int subscribeType;
    private String cardId = "";
    private int line;
    private int cardLine;
    private String allLine = "";
    private int pos;
    private int chnId;

    public String getQpId() {
        return qpId;
    }

    public int getChnId() {
        return chnId;
    }

    public int getCardLine() {
        return cardLine;
    }

    public int getSubscribeType() {
        return subscribeType;
    }

    public String getCardId() {
        return cardId;
    }

    public int getLine() {
        return line;
    }

    public String getAllLine() {
        return allLine;
    }

    public void setQpId(String qpId) {
        this.qpId = qpId;
    }

    public void setSubscribeType(int subscribeType) {
        this.subscribeType = subscribeType;
    }

    public void setCardId(String cardId) {
        this.cardId = cardId;
    }

    public void setLine(int line) {
        this.line = line;
    }

    public void setCardLine(int cardLine) {
        this.cardLine = cardLine;
    }

    public void setAllLine(String allLine) {
        this.allLine = allLine;
    }

    public void setChnId(int chnId) {
        this.chnId = chnId;
    }

    public void setPos(int pos) {
        this.pos = pos;
    }

}
