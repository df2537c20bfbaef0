package com.norlelor.video.app.epg.ui.allview;

import com.norlelor.uikit.model.CardInfoModel;
import com.norlelor.video.lib.framework.core.pingback.PingBackUtils;

import java.io.Serializable;

/**
 * Serializable holder for everything the All View page is opened with, filled from intent extras.
 */
public class AllViewInfoModel implements Serializable {
    /**
     * Fixed serial id; changing it makes instances serialized under the old id unreadable.
     */
    private static final long serialVersionUID = -9038732694532347089L;

    private String sourceId;
    private String cardId;
    private String subcardId;
    /**
     * Set only when the page is opened from a card model; the other fields then keep their
     * defaults.
     */
    private CardInfoModel cardInfoModel;
    private String moreParams;
    private boolean isVip;
    private boolean mIsAdTab;
    private String mBackImage;
    private int channelId;
    private String tabName;
    private String from;
    private String tabSrc;
    private String eventId;

    public AllViewInfoModel() {
        // Every new instance gets a fresh event id, so each page opening reports a distinct one
        // unless setE replaces it.
        eventId = PingBackUtils.createEventId();
    }

    public String getMoreParams() {
        return moreParams;
    }

    public void setMoreParams(String moreParams) {
        this.moreParams = moreParams;
    }

    public CardInfoModel getCardInfoModel() {
        return cardInfoModel;
    }

    public void setCardInfoModel(CardInfoModel cardInfoModel) {
        this.cardInfoModel = cardInfoModel;
    }

    public String getCardId() {
        return cardId;
    }

    public void setCardId(String cardId) {
        this.cardId = cardId;
    }

    public String getTabSrc() {
        return tabSrc;
    }

    public void setTabSrc(String tabSrc) {
        this.tabSrc = tabSrc;
    }

    public int getChannelId() {
        return channelId;
    }

    public void setChannelId(int channelId) {
        this.channelId = channelId;
    }

    public String getBackImage() {
        return mBackImage;
    }

    public void setBackImage(String mBackImage) {
        this.mBackImage = mBackImage;
    }

    public String getSourceId() {
        return sourceId;
    }

    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }

    public boolean isVip() {
        return isVip;
    }

    public void setVip(boolean isVip) {
        this.isVip = isVip;
    }

    public boolean isIsAdTab() {
        return mIsAdTab;
    }

    public void setIsAdTab(boolean mIsAdTab) {
        this.mIsAdTab = mIsAdTab;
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

    /**
     * Event id, used by AllViewBackgroundPolicy as the pingback E value.
     */
    public String getE() {
        return eventId;
    }

    public void setE(String eventId) {
        this.eventId = eventId;
    }

    public String getSubcardId() {
        return subcardId;
    }

    public void setSubcardId(String subcardId) {
        this.subcardId = subcardId;
    }
}
