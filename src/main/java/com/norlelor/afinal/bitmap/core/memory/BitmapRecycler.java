/*
 * Passes unused decoded results to BitmapCounter for release only when Utils.shouldInJavaHeap is
 * false; on newer systems recycle does nothing and the bitmap is left to the collector.
 */
package com.norlelor.afinal.bitmap.core.memory;

import com.norlelor.afinal.utils.Utils;
import com.norlelor.imageprovider.internal.ImageResult;

/**
 * Frees decoded bitmaps that were not handed out: outside the Java heap they are released at
 * once, in the Java heap the collector takes them.
 */
public final class BitmapRecycler {
    private static final BitmapRecycler INSTANCE = new BitmapRecycler();

    private BitmapRecycler() {
    }

    public static BitmapRecycler getInstance() {
        return INSTANCE;
    }

    public void recycle(ImageResult result) {
        if (!Utils.shouldInJavaHeap()) {
            BitmapCounter.getInstance().release(result);
        }
    }
}
