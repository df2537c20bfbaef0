/*
 * Plain holder of one banner ad's fields with getters and setters. Nothing is checked or derived,
 * so each field holds whatever the caller last set. toString names only the ad id, zone and image
 * for logs.
 */
package com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.data.model;

/**
 * An image ad of a banner slot (e.g. on the search page): its ids, picture, what a click opens
 * (the click-through type and its info) and whether the "ad" badge shows.
 */
public class BannerImageAdModel {
    private int adId;
    private String adZoneId;
    private String imageUrl;
    private String title;
    /** How a click is handled (the ad's click-through type). */
    private int clickThroughType;
    /** What a click opens (a url, a page's ids as JSON...). */
    private String clickThroughInfo;
    /**
     * Starts true, so the badge shows unless a caller turns it off.
     */
    private boolean needAdBadge = true;
    /**
     * Width and height stay 0 until set; nothing here checks them against the image.
     */
    private int width;
    private int height;

    public int getAdId() {
        return adId;
    }

    public void setAdId(int adId) {
        this.adId = adId;
    }

    public String getAdZoneId() {
        return adZoneId;
    }

    public void setAdZoneId(String adZoneId) {
        this.adZoneId = adZoneId;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getClickThroughType() {
        return clickThroughType;
    }

    public void setClickThroughType(int clickThroughType) {
        this.clickThroughType = clickThroughType;
    }

    public String getClickThroughInfo() {
        return clickThroughInfo;
    }

    public void setClickThroughInfo(String clickThroughInfo) {
        this.clickThroughInfo = clickThroughInfo;
    }

    public boolean isNeedAdBadge() {
        return needAdBadge;
    }

    public void setNeedAdBadge(boolean needAdBadge) {
        this.needAdBadge = needAdBadge;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    @Override
    public String toString() {
        // Leaves out title, click-through and size; e.g. an ad with id 12, zone "z1" and no image
        // prints BannerImageAdModel{adId=12, zone=z1, image=null}.
        return "BannerImageAdModel{adId=" + adId + ", zone=" + adZoneId + ", image=" + imageUrl + "}";
    }
}
