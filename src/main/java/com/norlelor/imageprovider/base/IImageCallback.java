/*
 * Older callback of an image load: a Bitmap on success, an exception on failure, and an optional
 * hook for cancelled or dropped loads.
 */
package com.norlelor.imageprovider.base;

import android.graphics.Bitmap;

import com.norlelor.imageprovider.exception.ImageProviderException;

/**
 * The older image callback; IImageProvider wraps it in an IImageCallbackV2.
 */
public interface IImageCallback {
    void onSuccess(ImageRequest imageRequest, Bitmap bitmap);

    /**
     * Called for failures; cancelled or dropped loads go to onError instead.
     */
    void onFailure(ImageRequest imageRequest, Exception exception);

    /**
     * A cancelled or dropped load; nothing to do by default.
     */
    default void onError(ImageRequest imageRequest, ImageProviderException exception) {
    }
}
