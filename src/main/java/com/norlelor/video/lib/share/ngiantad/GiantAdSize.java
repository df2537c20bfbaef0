package com.norlelor.video.lib.share.ngiantad;

/**
 * Immutable size pair; the constructor takes width before height.
 */
public class GiantAdSize {
    public final int height;
    public final int width;

    public GiantAdSize(int w, int h) {
        this.width = w;
        this.height = h;
    }
}
