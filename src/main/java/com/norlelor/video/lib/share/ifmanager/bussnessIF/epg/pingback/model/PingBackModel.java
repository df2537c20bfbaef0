package com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.pingback.model;

/**
 * Mutable holder of pingback fields. Unset strings stay null except extraInfo, which starts empty;
 * ints default to 0 and fromCache to false.
 */
public class PingBackModel {
    private int    cardPosition;
    private String pageTitle;
    private String blockName;
    private int    itemPosition;
    private String channelName;
    private int    rowIndex;

    private String cardId;
    private String albumId;

    private String extraInfo = "";

    // 是否从缓存
    private boolean fromCache = false;

    private int columnIndex = 0;
    
    /**
     * setBlockName and getBlockName both go through this field, so a value set is read back
     * unchanged, while blockName itself stays null.
     */
    private String blockNameRaw; //blockName原始串

    public String getCardId() {
        return cardId;
    }

    public void setCardId(String cardId) {
        this.cardId = cardId;
    }

    public String getAlbumId() {
        return albumId;
    }

    public void setAlbumId(String albumId) {
        this.albumId = albumId;
    }

    public void setCardPosition(int cardPosition) {
        this.cardPosition = cardPosition;
    }

    public void setPageTitle(String pageTitle) {
        this.pageTitle = pageTitle;
    }

    /**
     * Stores into blockNameRaw, not blockName, so getBlockNameValue never sees this value.
     */
    public void setBlockName(String blockName) {
        this.blockNameRaw = blockName;
    }

    public void setItemPosition(int itemPosition) {
        this.itemPosition = itemPosition;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    /**
     * Passing null replaces the empty-string default, after which getExtraInfo returns null.
     */
    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    public void setColumnIndex(int columnIndex) {
        this.columnIndex = columnIndex;
    }

    public int getCardPosition() {
        return this.cardPosition;
    }

    public String getPageTitle() {
        return this.pageTitle;
    }

    public String getBlockName() {
        return this.blockNameRaw;
    }

    // 返回 blockName 字段, 本类中没有为它赋值
    public String getBlockNameValue() {
        return this.blockName;
    }

    public int getItemPosition() {
        return this.itemPosition;
    }

    public String getChannelName() {
        return this.channelName;
    }

    public String getExtraInfo() {
        return this.extraInfo;
    }
    
    public int getColumnIndex() {
        return columnIndex;
    }

    public boolean isFromCache() {
        return fromCache;
    }

    public void setFromCache(boolean fromCache) {
        this.fromCache = fromCache;
    }

    public int getRowIndex() {
        return rowIndex;
    }

    public void setRowIndex(int rowIndex) {
        this.rowIndex = rowIndex;
    }
}
