/*
 * Holds a web page screen's state; the copy constructor takes the request's fields from a
 * WebIntentModel. Field initializers run before the constructor body even though they are written
 * below it. Every string therefore starts as "", every number and flag at 0 or false, and album as
 * null, and a null model leaves exactly those defaults. Other fields arrive one by one through
 * setters, and getters hand back whatever was last set.
 */
package com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.web.model;

import com.norlelor.tvapi.tv2.model.Album;
import java.util.ArrayList;

/**
 * Everything a web page screen knows about the page it shows: its URL and type, the album, the source values it reports and what the page sent back.
 */
public class WebInfo {

    /**
     * Leaves every field at its declared default; setters fill it afterwards.
     */
    public WebInfo() {
    }

    /** The page the request asks for, with its source values. */
    public WebInfo(WebIntentModel model) {
        // A null model leaves the defaults: the string fields stay "" and album stays null.
        if (model == null) {
            return;
        }
        // Copies field by field, so a model getter that returns null puts null here in place of
        // the "" default.
        pageUrl = model.getPageUrl();
        album = model.getAlbumInfo();
        businessParams = model.getBusinessParams();
        incomeSrc = model.getIncomeSrc();
        vipKind = model.getVipType();
        from = model.getFrom();
        buySource = model.getBuySource();
        buyFrom = model.getBuyFrom();
        eventId = model.getEventId();
        state = model.getState();
        pageType = model.getPageType();
        enterType = model.getEnterType();
        resultCode = model.getResultCode();
        currentPageType = model.getCurrentPageType();
        // Only albumJson is guarded: a null album JSON keeps "", so getAlbumJson does not return
        // null after this constructor.
        if (model.getAlbumJson() != null) {
            albumJson = model.getAlbumJson();
        }
    }

    /**
     * id and name are never copied from the model; their setters are their only source.
     */
    private String id = "";
    private String name = "";
    private String from = "";
    private String buySource = "";
    private String eventId = "";
    private String state = "";
    private String pageUrl = "";
    private String buyFrom = "";
    private String resGroupId = "";
    private String vipKind = "";
    private String incomeSrc = "";
    private String tabSrc = "";
    private String couponActivityCode = "";
    private String couponSignKey = "";
    private String extendPageParams = "";
    private String ipRecommendInfo = "";
    private String is_topic = "";
    private String topic_name = "";
    /**
     * The type fields are raw ints with 0 as the default; nothing here limits their range.
     */
    private int type;
    private String businessParams = "";
    private String albumJson = "";
    private String albumListJson = "";
    private String flowerListJson = "";
    private int pageType;
    private int enterType;
    private int buyVip;
    /**
     * The boolean flags start false, and the copy constructor leaves them alone; only their
     * setters change them.
     */
    private boolean vipAuthorized;
    private boolean albumSinglePay;
    private boolean coupon;
    private int resultCode;
    private int currentPageType;
    private boolean playPage;
    private boolean fromOutside;
    private boolean fromOpenApk;
    /**
     * Filled from getAlbumInfo in the copy constructor; it stays null when no model is given.
     */
    private Album album;
    private ArrayList<String> flowerList;
    /**
     * Holds the QRPushData object; getqRPushData reads the separate string field declared below,
     * not this one.
     */
    private QRPushData setqRPushData;
    private int entryType;
    private String scnDataJson = "";
    private int zoneCode;
    /**
     * String returned by getqRPushData; it starts as "" and is kept apart from the QRPushData
     * object above.
     */
    private String getqRPushData = "";

    public int getCurrentPageType() {
        // 0 unless copied from the model or set.
        return currentPageType;
    }

    public String getFrom() {
        return from;
    }

    public String getEventId() {
        return eventId;
    }

    public String getPageUrl() {
        // "" by default, but the copy constructor puts null here if the model's URL is null.
        return pageUrl;
    }

    public String getAlbumJson() {
        // Not null after the copy constructor because of its guard, though setAlbumJson can still
        // store null.
        return albumJson;
    }

    public String getState() {
        return state;
    }

    public boolean isPlayPage() {
        return playPage;
    }

    public boolean isFromOutside() {
        return fromOutside;
    }

    public String getVipKind() {
        return vipKind;
    }

    public String getExtendPageParams() {
        return extendPageParams;
    }

    public String getBusinessParams() {
        return businessParams;
    }

    public String getScnDataJson() {
        return scnDataJson;
    }

    public int getZoneCode() {
        return zoneCode;
    }

    public int getType() {
        return type;
    }

    public String getBuySource() {
        return buySource;
    }

    public boolean isVipAuthorized() {
        // False until setVipAuthorized is called; the copy constructor does not touch it.
        return vipAuthorized;
    }

    public boolean isAlbumSinglePay() {
        return albumSinglePay;
    }

    public boolean isCoupon() {
        return coupon;
    }

    public boolean isFromOpenApk() {
        return fromOpenApk;
    }

    public int getPageType() {
        return pageType;
    }

    public int getEnterType() {
        return enterType;
    }

    public String getIncomeSrc() {
        return incomeSrc;
    }

    public String getBuyFrom() {
        return buyFrom;
    }

    public int getBuyVip() {
        return buyVip;
    }

    public int getEntryType() {
        return entryType;
    }

    public String getCouponActivityCode() {
        return couponActivityCode;
    }

    public String getCouponSignKey() {
        return couponSignKey;
    }

    public String getIpRecommendInfo() {
        return ipRecommendInfo;
    }

    public String getqRPushData() {
        // Returns the string field, not the QRPushData object that setqRPushData stores.
        return getqRPushData;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getIs_topic() {
        return is_topic;
    }

    public String getTopic_name() {
        return topic_name;
    }

    public String getResGroupId() {
        return resGroupId;
    }

    public String getAlbumListJson() {
        return albumListJson;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public void setBuySource(String buySource) {
        this.buySource = buySource;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setPageUrl(String pageUrl) {
        this.pageUrl = pageUrl;
    }

    public void setBuyFrom(String buyFrom) {
        this.buyFrom = buyFrom;
    }

    public void setResGroupId(String resGroupId) {
        this.resGroupId = resGroupId;
    }

    public void setVipKind(String vipKind) {
        this.vipKind = vipKind;
    }

    public void setIncomeSrc(String incomeSrc) {
        this.incomeSrc = incomeSrc;
    }

    public void setTabSrc(String tabSrc) {
        this.tabSrc = tabSrc;
    }

    public void setCouponActivityCode(String couponActivityCode) {
        this.couponActivityCode = couponActivityCode;
    }

    public void setCouponSignKey(String couponSignKey) {
        this.couponSignKey = couponSignKey;
    }

    public void setExtendPageParams(String extendPageParams) {
        this.extendPageParams = extendPageParams;
    }

    public void setIpRecommendInfo(String ipRecommendInfo) {
        this.ipRecommendInfo = ipRecommendInfo;
    }

    public void setIs_topic(String is_topic) {
        this.is_topic = is_topic;
    }

    public void setTopic_name(String topic_name) {
        this.topic_name = topic_name;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setBusinessParams(String businessParams) {
        this.businessParams = businessParams;
    }

    public void setAlbumJson(String albumJson) {
        this.albumJson = albumJson;
    }

    public void setAlbumListJson(String albumListJson) {
        this.albumListJson = albumListJson;
    }

    public void setFlowerListJson(String flowerListJson) {
        this.flowerListJson = flowerListJson;
    }

    public void setPageType(int pageType) {
        this.pageType = pageType;
    }

    public void setEnterType(int enterType) {
        this.enterType = enterType;
    }

    public void setBuyVip(int buyVip) {
        this.buyVip = buyVip;
    }

    public void setVipAuthorized(boolean vipAuthorized) {
        this.vipAuthorized = vipAuthorized;
    }

    public void setAlbumSinglePay(boolean albumSinglePay) {
        this.albumSinglePay = albumSinglePay;
    }

    public void setCoupon(boolean coupon) {
        this.coupon = coupon;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public void setCurrentPageType(int currentPageType) {
        this.currentPageType = currentPageType;
    }

    public void setPlayPage(boolean playPage) {
        this.playPage = playPage;
    }

    public void setFromOutside(boolean fromOutside) {
        this.fromOutside = fromOutside;
    }

    public void setFromOpenApk(boolean fromOpenApk) {
        this.fromOpenApk = fromOpenApk;
    }

    public void setAlbum(Album album) {
        this.album = album;
    }

    public void setFlowerList(ArrayList<String> flowerList) {
        // Keeps the given list itself, not a copy.
        this.flowerList = flowerList;
    }

    public void setqRPushData(QRPushData setqRPushData) {
        // Stores the object as given into the field named setqRPushData.
        this.setqRPushData = setqRPushData;
    }

    public void setEntryType(int entryType) {
        this.entryType = entryType;
    }

    public void setScnDataJson(String scnDataJson) {
        this.scnDataJson = scnDataJson;
    }

    public void setZoneCode(int zoneCode) {
        // 0 until set; the copy constructor does not set it.
        this.zoneCode = zoneCode;
    }

}
