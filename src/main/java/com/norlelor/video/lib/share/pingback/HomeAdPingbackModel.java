/*
 * A plain holder of the values a home ad passes on, with one getter and one setter per field and
 * no logic. The strings start empty, not null, and h5EnterType starts at 0. Setters store whatever
 * they are given, null included, so a getter can return null only after such a set.
 */
package com.norlelor.video.lib.share.pingback;

/**
 * Where a home page ad sends the user, per kind of target (video, carousel, H5, playlist), and the source values those pages report.
 */
public class HomeAdPingbackModel {

    /**
     * The field names group the values by target through their prefixes: video, carousel, h5 and
     * pl.
     */
    private String videoTabSource = "";
    private String carouselTabSource = "";
    /**
     * The only int field, which reads 0 until it is set.
     */
    private int h5EnterType;
    private String h5From = "";
    private String plFrom = "";
    private String videoFrom = "";
    private String videoBuySource = "";
    private String carouselFrom = "";
    private String h5TabSrc = "";
    private String plTabSrc = "";

    public int getH5EnterType() {
        return h5EnterType;
    }

    public String getH5From() {
        return h5From;
    }

    public String getH5TabSrc() {
        return h5TabSrc;
    }

    public String getVideoFrom() {
        return videoFrom;
    }

    public String getVideoBuySource() {
        return videoBuySource;
    }

    public String getVideoTabSource() {
        return videoTabSource;
    }

    public String getCarouselTabSource() {
        return carouselTabSource;
    }

    public String getPlFrom() {
        return plFrom;
    }

    public String getCarouselFrom() {
        return carouselFrom;
    }

    public String getPlTabSrc() {
        return plTabSrc;
    }

    /**
     * Setters do no checking or trimming; the value given is the value stored.
     */
    public void setVideoTabSource(String videoTabSource) {
        this.videoTabSource = videoTabSource;
    }

    public void setCarouselTabSource(String carouselTabSource) {
        this.carouselTabSource = carouselTabSource;
    }

    public void setH5EnterType(int h5EnterType) {
        this.h5EnterType = h5EnterType;
    }

    public void setH5From(String h5From) {
        this.h5From = h5From;
    }

    public void setPlFrom(String plFrom) {
        this.plFrom = plFrom;
    }

    public void setVideoFrom(String videoFrom) {
        this.videoFrom = videoFrom;
    }

    public void setVideoBuySource(String videoBuySource) {
        this.videoBuySource = videoBuySource;
    }

    public void setCarouselFrom(String carouselFrom) {
        this.carouselFrom = carouselFrom;
    }

    public void setH5TabSrc(String h5TabSrc) {
        this.h5TabSrc = h5TabSrc;
    }

    public void setPlTabSrc(String plTabSrc) {
        this.plTabSrc = plTabSrc;
    }

}
