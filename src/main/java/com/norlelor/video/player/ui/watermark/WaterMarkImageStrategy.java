package com.norlelor.video.player.ui.watermark;

import android.content.Context;
import android.graphics.Bitmap;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Base for watermark image loaders. Subclasses load by key and report through callback, and keep
 * loaded bitmaps in bitmapCache under the string passed to updateImage.
 */
public abstract class WaterMarkImageStrategy {

    protected WeakReference<Context> contextRef;
    protected Map<String, Bitmap> bitmapCache = new HashMap<String, Bitmap>();
    protected WaterMarkImageCallback callback;

    public WaterMarkImageStrategy(WeakReference<Context> contextRef) {
        this.contextRef = contextRef;
    }

    public void setCallback(WaterMarkImageCallback callback) {
        this.callback = callback;
    }

    public abstract void updateImage(String imageUrl);

    /**
     * Recycles every cached bitmap that is still live, then empties the cache and drops the
     * callback. Results posted later find no callback and are not delivered.
     */
    public void release() {
        if (bitmapCache != null) {
            Iterator iter = bitmapCache.entrySet().iterator();
            Map.Entry entry = null;
            Bitmap bitmap = null;
            while (iter.hasNext()) {
                entry = (Map.Entry) iter.next();
                bitmap = (Bitmap) entry.getValue();
                if (bitmap != null && !bitmap.isRecycled()) {
                    bitmap.recycle();
                    bitmap = null;
                }
            }
            bitmapCache.clear();
        }

        callback = null;
    }

    /**
     * Replaces any earlier entry for the same key. The replaced bitmap is not recycled here.
     */
    protected void cacheBitmap(String imageUrl, Bitmap bitmap) {
        if (bitmapCache != null) {
            if (bitmapCache.containsKey(imageUrl)) {
                bitmapCache.remove(imageUrl);
            }

            bitmapCache.put(imageUrl, bitmap);
        }
    }

}
