package com.norlelor.video.player.ui.ad;

/**
 * Mutable holder for a placed ad's size and offsets in pixels. The setters return this for
 * chaining.
 */
public class AdZone {
    private float width;
    private float height;
    private float marginTop;
    private float marginLeft;

    public AdZone setWidth(float width) {
        this.width = width;
        return this;
    }

    public AdZone setHeight(float height) {
        this.height = height;
        return this;
    }

    public AdZone setMarginTop(float marginTop) {
        this.marginTop = marginTop;
        return this;
    }

    public AdZone setMarginLeft(float marginLeft) {
        this.marginLeft = marginLeft;
        return this;
    }

    public float getWidth() {
        return width;
    }

    public float getHeight() {
        return height;
    }

    public float getMarginTop() {
        return marginTop;
    }

    public float getMarginLeft() {
        return marginLeft;
    }
}
