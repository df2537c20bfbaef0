/*
 * Holds one bitmap together with its drawn width and height, all fixed in the constructor;
 * toString prints them as WxH for logs.
 */
package com.norlelor.video.widget.episode;

import android.graphics.Bitmap;

/**
 * A corner image of an episode item (lock, unlock, VIP, free ...) with the size, in pixels, it is
 * drawn at.
 */
public class EpisodeBitmap {

    private final int width;
    private final int height;
    private final Bitmap bitmap;

    public EpisodeBitmap(int width, int height, Bitmap bitmap) {
        this.width = width;
        this.height = height;
        this.bitmap = bitmap;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    @Override
    public String toString() {
        // The bitmap is printed with its own toString, so a null bitmap shows as null.
        return "EpisodeBitmap{" + width + "x" + height + ", bitmap=" + bitmap + "}";
    }
}
