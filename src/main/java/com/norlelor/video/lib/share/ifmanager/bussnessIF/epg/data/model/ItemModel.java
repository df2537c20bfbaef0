/*
 * Plain holder of one item's display fields with getters and setters and no checks. The pay mark's
 * picture and size are public fields that callers read and write directly; the rest are private.
 */
package com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.data.model;

import com.norlelor.tvapi.vrs.model.ChannelLabel;

/**
 * One item of a card as the home and the player's lists build it: its label, title, widget type,
 * size, rank, texts and pay mark, and whether it plays now.
 */
public class ItemModel {
    /** The pay mark picture of the item and its size. */
    public String mVipUrl;
    /**
     * Width and height of the pay mark picture, 0 until set.
     */
    public int mVipWidth;
    public int mVipHeight;

    /**
     * Null until setData is called.
     */
    private ChannelLabel data;
    private String title;
    private int widgetType;
    /**
     * The item's size, where high is its height; both are 0 until set.
     */
    private int width;
    private int high;
    /**
     * An int field defaults to 0, so an item that never had setRank called reads as not ranked.
     */
    private int rank;
    /**
     * Both flags start false.
     */
    private boolean toBeOnline;
    private boolean isPlaying;
    /**
     * Null until set.
     */
    private String desL1RBString;

    /** The channel label the item shows. */
    public ChannelLabel getData() {
        return data;
    }

    public void setData(ChannelLabel data) {
        this.data = data;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getWidgetType() {
        return widgetType;
    }

    public void setWidgetType(int widgetType) {
        this.widgetType = widgetType;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHigh() {
        return high;
    }

    public void setHigh(int high) {
        this.high = high;
    }

    /** The place in a ranking list, 0 when not ranked. */
    public int getRank() {
        return rank;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    /** Whether the content comes online later (a preview item). */
    public boolean isToBeOnline() {
        return toBeOnline;
    }

    public void setToBeOnline(boolean toBeOnline) {
        this.toBeOnline = toBeOnline;
    }

    public boolean isPlaying() {
        return isPlaying;
    }

    public void setIsPlaying(boolean isPlaying) {
        this.isPlaying = isPlaying;
    }

    /** The first description line at the bottom right. */
    public String getDesL1RBString() {
        return desL1RBString;
    }

    public void setDesL1RBString(String desL1RBString) {
        this.desL1RBString = desL1RBString;
    }
}
