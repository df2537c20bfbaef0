/*
 * Keeps one process-wide tally of decoded bitmaps and their bytes; increase adds a result's bitmap
 * and release subtracts and recycles it, and both lock the single instance so count and size
 * always change together.
 */
package com.norlelor.afinal.bitmap.core.memory;

import android.graphics.Bitmap;

import com.norlelor.imageprovider.internal.ImageResult;

/**
 * Counts the decoded bitmaps (and their bytes) that are held outside the Java heap, and gives
 * their memory back when they are released.
 */
public final class BitmapCounter {
    private static final BitmapCounter INSTANCE = new BitmapCounter();

    private int count;
    private long size;

    private BitmapCounter() {
    }

    public static BitmapCounter getInstance() {
        return INSTANCE;
    }

    public synchronized void increase(ImageResult result) {
        Bitmap bitmap = result != null ? result.getBitmap() : null;
        if (bitmap != null) {
            count++;
            size += bitmap.getByteCount();
        }
    }

    /**
     * The result's bitmap is no longer used: it is recycled and uncounted.
     */
    public synchronized void release(ImageResult result) {
        Bitmap bitmap = result != null ? result.getBitmap() : null;
        if (bitmap != null && !bitmap.isRecycled()) {
            // Clamped at zero, so a release without a matching increase cannot make the tally
            // negative; an already recycled bitmap is skipped, so it is never subtracted twice.
            count = Math.max(0, count - 1);
            size = Math.max(0, size - bitmap.getByteCount());
            bitmap.recycle();
        }
    }

}
