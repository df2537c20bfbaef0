package com.norlelor.video.app.epg.home.widget.tablayout;

import android.graphics.Bitmap;
import android.support.annotation.MainThread;
import android.support.annotation.NonNull;
import android.support.v4.util.ArrayMap;

import com.norlelor.imageprovider.util.ImageUtils;

/**
 * Static, unsynchronized cache keyed by TabModel image strings; main thread only.
 */
@MainThread
class TabBitmapCache {

    private static ArrayMap<String, Bitmap> bitmaps;

    static void putBitmap(String key, Bitmap bitmap) {
        if (bitmaps == null) {
            bitmaps = new ArrayMap<>(12);
        }
        bitmaps.put(key, bitmap);
    }

    static Bitmap getBitmap(String key) {
        return bitmaps != null ? bitmaps.get(key) : null;
    }

    /**
     * Needs all three bitmaps cached. tabOrder is then overwritten, and the listener fires
     * synchronously only for a positive width.
     */
    static boolean applyCachedBitmaps(TabItem tabItem, @NonNull OnBitmapLoadedListener listener) {
        boolean hasCached = false;

        final Bitmap defaultBmp = getBitmap(tabItem.model.getDefaultImage());
        final Bitmap focusBmp = getBitmap(tabItem.model.getFocusImage());
        final Bitmap selectBmp = getBitmap(tabItem.model.getSelectImage());
        if (defaultBmp != null && selectBmp != null && focusBmp != null) {
            tabItem.tabOrder = calcImageTabWidth(tabItem.height, defaultBmp, focusBmp, selectBmp);

            if (tabItem.tabOrder > 0) {
                hasCached = true;
                listener.onBitmapLoaded();
            }
        }

        return hasCached;
    }

    /**
     * Width of the widest bitmap scaled to the given height, capped at the maximum image tab width.
     *
     * @param height 图片高度
     */
    private static int calcImageTabWidth(int height, Bitmap defaultBmp, Bitmap focusBmp, Bitmap selectBmp) {
        // The widest bitmap wins, with ties going to default, then focus. Example: widths 100, 120
        // and 110 pick the 120-wide focus bitmap. At height 67 with a bitmap height of 60, that
        // scales to 134, which is then capped.
        int maxWidth = -1;

        if (defaultBmp != null && focusBmp != null && selectBmp != null) {
            if (focusBmp.getWidth() <= defaultBmp.getWidth()) {
                focusBmp = defaultBmp;
            }
            if (selectBmp.getWidth() <= focusBmp.getWidth()) {
                selectBmp = focusBmp;
            }
            maxWidth = Math.min((int) (selectBmp.getWidth() * ((float) height / selectBmp.getHeight())),
                    TabDimens.maxImageTabWidth);
        }
        return maxWidth;
    }

    /**
     * Releases each bitmap and drops the map; the next put creates a new one.
     */
    static void releaseAll() {
        if (bitmaps != null) {
            for (int i = 0; i < bitmaps.size(); i++) {
                if (bitmaps.valueAt(i) != null) {
                    ImageUtils.releaseBitmapReference(bitmaps.valueAt(i));
                }
            }
        }
        bitmaps = null;
    }
}
