/*
 * Holds the fields that ClickThroughHandler.applyClickThrough fills (adClickType and the target
 * ids) beside the creative's own fields; with no logic, unset strings stay null and ints stay 0.
 */
package com.norlelor.video.lib.share.uikit2.loader.data;

/**
 * A banner ad of a page or the detail page as the ad engine scheduled it: its creative (image,
 * title, badge), the click-through type and link, and the target the link names. It travels as
 * the JSON item data of the ad's item, so the fields are public and plain.
 */
public class BannerAd {
    public int adId;
    /** The ad engine's click-through type (ClickThroughType.value()). */
    public int clickThroughType;
    /** The link the ad opens (web page, picture), as the ad engine gives it. */
    public String clickThroughInfo;
    /** AdsConstants.AdClickType value of what a click opens. */
    public String adClickType;
    /** The creative's template, "tv_banner", "mobile_focus" or "tv_block". */
    public String type;
    public String azt;
    public int resultId;
    public String imageUrl;
    public String title;
    public boolean needAdBadge;
    public String mAdZoneId;
    /** Target ids, from the click-through link. */
    public String albumId;
    /**
     * tvId, plId and the carousel fields are written together by ClickThroughHandler; those the
     * click type does not use become empty strings, not null.
     */
    public String tvId;
    public String plId;
    public String carouselId;
    public String carouselNo;
    public String carouselName;
}
