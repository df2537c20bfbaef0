package com.norlelor.imageprovider.misc;

import static com.norlelor.imageprovider.util.ImageLog.debugEnabled;
import static com.norlelor.imageprovider.util.ImageLog.error;

import android.graphics.Bitmap;

import com.norlelor.imageprovider.base.IImageCallback;
import com.norlelor.imageprovider.base.IImageCallbackV2;
import com.norlelor.imageprovider.base.ImageRequest;
import com.norlelor.imageprovider.exception.ImageProviderException;
import com.norlelor.imageprovider.util.ImageUtils;

/**
 * Adapts an IImageCallback to IImageCallbackV2. The bitmap reference is released after each
 * success delivery.
 */
public class ImageCallbackAdapter extends IImageCallbackV2 {
    private static final String LOG_TAG = "ImageProvider/ICAdapter";

    private IImageCallback callback;

    public ImageCallbackAdapter(IImageCallback oldCallback) {
        callback = oldCallback;
    }

    @Override
    public void onSuccess(ImageRequest request, Bitmap bitmap) {
        // With no wrapped callback, a success is turned into an onFailure call.
        boolean isFail = false;
        try {
            if (callback != null) {
                callback.onSuccess(request, bitmap);
            } else {
                isFail = true;
            }
        } finally {
            // Runs in finally, so the reference is released whether or not the wrapped onSuccess
            // throws. The failure is reported only after the release.
            ImageUtils.releaseBitmapReference(bitmap);
            if (isFail) {
                if (debugEnabled) {
                    error(LOG_TAG, "cant find valid bitmap from BitmapModelBean");
                }
                onFailure(request, new IllegalArgumentException("cant find valid bitmap from BitmapModelBean"));
            }
        }
    }

    @Override
    public void onFailure(ImageRequest request, Exception e) {
        if (callback != null) {
            callback.onFailure(request, e);
        }
    }

    @Override
    public void onError(ImageRequest request, ImageProviderException exception) {
        if (callback != null) {
            callback.onError(request, exception);
        }
    }
}
