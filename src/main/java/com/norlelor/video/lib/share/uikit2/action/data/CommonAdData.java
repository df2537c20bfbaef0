/*
 * Plain serializable holder of an ad's identity and click target. Fields start as "" or NONE, so
 * an unfilled instance reads as an ad that opens nothing. Only the click type and the link are
 * normalised when set. isEnableJumping asks the click type alone, so the ids and the link are not
 * checked here.
 */
package com.norlelor.video.lib.share.uikit2.action.data;

import com.norlelor.video.lib.share.ifmanager.bussnessIF.ads.AdsConstants.AdClickType;

import java.io.Serializable;

/**
 * What clicking an ad opens, read from the ad engine's ad (IAdProcessingUtils.parseAdRawData):
 * the ad's id and place, the click type and the link or ids of the target. The start-screen and
 * exit ad models extend it.
 */
public class CommonAdData implements Serializable {
    /**
     * Fixed so that serialized instances stay readable as long as the fields stay compatible.
     */
    private static final long serialVersionUID = 1L;

    /**
     * 0 until set.
     */
    private int adId;
    private String adType = "";
    private AdClickType adClickType = AdClickType.NONE;
    /** The link of the target (web page, picture), as the ad gives it. */
    private String clickThroughInfo = "";
    private String albumId = "";
    private String tvId = "";
    private String plId = "";
    private String carouselId = "";
    private String carouselNo = "";
    private String carouselName = "";

    public int getAdId() {
        return adId;
    }

    public void setAdId(int adId) {
        this.adId = adId;
    }

    /** Where the ad is shown, e.g. "StartScreen", "Exit". */
    public String getAdType() {
        return adType;
    }

    public void setAdType(String adType) {
        this.adType = adType;
    }

    public AdClickType getAdClickType() {
        return adClickType;
    }

    public void setAdClickType(AdClickType adClickType) {
        // Null becomes NONE, so isEnableJumping never calls canJump on null.
        this.adClickType = adClickType == null ? AdClickType.NONE : adClickType;
    }

    public String getClickThroughInfo() {
        return clickThroughInfo;
    }

    public void setClickThroughInfo(String clickThroughInfo) {
        // Null becomes "", so callers can test the link with isEmpty.
        this.clickThroughInfo = clickThroughInfo == null ? "" : clickThroughInfo;
    }

    public String getAlbumId() {
        return albumId;
    }

    public void setAlbumId(String albumId) {
        // Unlike the click type and the link, the id setters store null as given.
        this.albumId = albumId;
    }

    public String getTvId() {
        return tvId;
    }

    public void setTvId(String tvId) {
        this.tvId = tvId;
    }

    public String getPlId() {
        return plId;
    }

    public void setPlId(String plId) {
        this.plId = plId;
    }

    public String getCarouselId() {
        return carouselId;
    }

    public void setCarouselId(String carouselId) {
        this.carouselId = carouselId;
    }

    public String getCarouselNo() {
        return carouselNo;
    }

    public void setCarouselNo(String carouselNo) {
        this.carouselNo = carouselNo;
    }

    public String getCarouselName() {
        return carouselName;
    }

    public void setCarouselName(String carouselName) {
        this.carouselName = carouselName;
    }

    /** Whether a click on the ad opens something (a known target with what it needs). */
    public boolean isEnableJumping() {
        // Decided by AdClickType.canJump alone; the link and the ids are not read here.
        return adClickType.canJump();
    }

    @Override
    public String toString() {
        // getClass() gives the runtime type, so subclasses log under their own name; the carousel
        // number and name are not printed.
        return getClass().getSimpleName() + "{adId=" + adId + ", adType=" + adType + ", adClickType=" + adClickType
                + ", clickThroughInfo=" + clickThroughInfo + ", albumId=" + albumId + ", tvId=" + tvId
                + ", plId=" + plId + ", carouselId=" + carouselId + "}";
    }
}
