package com.norlelor.video.player.ui.naming;

/**
 * Chained layout values for a panel, with sizes in pixels. Unset fields stay 0 or false, which
 * gives a zero-sized tag and a stretched image.
 */
public class NamingAdStyle {
    private boolean fitCenter;
    private int tagWidth;
    private int tagHeight;
    private int backgroundColor;
    private int textSize;

    public NamingAdStyle setFitCenter(boolean fitCenter) {
        this.fitCenter = fitCenter;
        return this;
    }

    public NamingAdStyle setTagWidth(int width) {
        this.tagWidth = width;
        return this;
    }

    public NamingAdStyle setTagHeight(int height) {
        this.tagHeight = height;
        return this;
    }

    public NamingAdStyle setBackgroundColor(int color) {
        this.backgroundColor = color;
        return this;
    }

    public NamingAdStyle setTextSize(int size) {
        this.textSize = size;
        return this;
    }

    public int getTagWidth() {
        return tagWidth;
    }

    public int getTagHeight() {
        return tagHeight;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public boolean isFitCenter() {
        return fitCenter;
    }

    public int getTextSize() {
        return textSize;
    }
}
