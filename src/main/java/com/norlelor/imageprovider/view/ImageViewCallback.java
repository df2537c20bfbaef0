package com.norlelor.imageprovider.view;

import android.graphics.drawable.Drawable;

/**
 * Calls from ImageController when its image is cleared or a loaded drawable is ready.
 */
public interface ImageViewCallback {
    void onImageReset();

    /**
     * Receives a BitmapDrawable, or a RoundedBitmapDrawable for circle and rounded requests.
     */
    void onDrawableLoaded(Drawable drawable);
}
