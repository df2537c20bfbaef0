/*
 * Decodes image bytes in two passes: a bounds-only pass reads the image size,
 * calculateInSampleSize picks a power-of-two step from it, and a second pass decodes at that step.
 * The two public entry points differ only in whether the bitmap goes into purgeable memory and is
 * counted by BitmapCounter.
 */
package com.norlelor.afinal.bitmap.core;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.norlelor.afinal.bitmap.core.memory.BitmapCounter;
import com.norlelor.imageprovider.base.ImageRequest;
import com.norlelor.imageprovider.internal.DecodeOptions;
import com.norlelor.imageprovider.internal.HttpTaskManager;
import com.norlelor.imageprovider.internal.ImageResult;
import com.norlelor.imageprovider.util.ImageUtils;

/**
 * Decodes downloaded or cached image bytes, sampled down to about the size the request wants.
 */
public final class BitmapDecoder {
    /**
     * No instances; every method is static.
     */
    private BitmapDecoder() {
    }

    /**
     * Decodes into the Java heap.
     */
    public static ImageResult decodeSampledBitmapFromByteArray(byte[] data, int offset, int length, int reqWidth, int reqHeight, ImageRequest request) {
        return decode(data, offset, length, reqWidth, reqHeight, request, false);
    }

    /**
     * Decodes into purgeable ashmem memory (the pre-ART way), counted by BitmapCounter.
     */
    @SuppressWarnings("deprecation")
    public static ImageResult decodeByteArrayInAshmem(byte[] data, int offset, int length, int reqWidth, int reqHeight, ImageRequest request) {
        ImageResult result = decode(data, offset, length, reqWidth, reqHeight, request, true);
        // Each result is counted here; the release in
        // BitmapCache.getCloseableImageReference4Dalvik undoes the count when the last reference
        // closes.
        BitmapCounter.getInstance().increase(result);
        return result;
    }

    @SuppressWarnings("deprecation")
    private static ImageResult decode(byte[] data, int offset, int length, int reqWidth, int reqHeight, ImageRequest request, boolean ashmem) {
        if (data == null || length <= 0) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // With inJustDecodeBounds set, only outWidth and outHeight are filled and no pixels are
        // allocated.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(data, offset, length, options);
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
        options.inJustDecodeBounds = false;
        // The request's own config wins; otherwise the provider's default config applies.
        Bitmap.Config config = request != null && request.getDecodeConfig() != null
                ? request.getDecodeConfig() : HttpTaskManager.getInstance().getDecodeConfig();
        options.inPreferredConfig = config;
        if (ashmem) {
            options.inPurgeable = true;
            options.inInputShareable = true;
        }
        Bitmap bitmap;
        try {
            bitmap = BitmapFactory.decodeByteArray(data, offset, length, options);
        } catch (OutOfMemoryError e) {
            return null;
        }
        if (bitmap == null) {
            return null;
        }
        ImageResult result = new ImageResult(bitmap, request != null ? ImageUtils.generateMemoryCacheKey(request) : null);
        // The recorded width and height are the decoded, sampled size, not the size of the source.
        result.setOptions(DecodeOptions.builder().setWidth(bitmap.getWidth()).setHeight(bitmap.getHeight()).setConfig(config).build());
        result.setReady(true);
        return result;
    }

    /**
     * The largest power of two that keeps both sides at least as large as wanted (the target size
     * times the provider's sample ratios); 1 when no size is wanted or scaling is off.
     */
    private static int calculateInSampleSize(BitmapFactory.Options options, int targetWidth, int targetHeight) {
        HttpTaskManager provider = HttpTaskManager.getInstance();
        int sampleSize = 1;
        // The cast truncates: a width ratio of 0.5 on a target width of 401 gives 200.
        int reqWidth = (int) (targetWidth * provider.getWidthRation());
        int reqHeight = (int) (targetHeight * provider.getHeightRation());
        if (provider.isScaleEnabled() && reqWidth > 0 && reqHeight > 0) {
            int halfWidth = options.outWidth / 2;
            int halfHeight = options.outHeight / 2;
            // Example: a 1920x1080 source with target 400x300 and ratios of 1 gives halves of
            // 960x540. At step 1 both sides fit, so sampleSize becomes 2. Then 480 is at least 400
            // but 270 is less than 300, so 2 is returned and the decode comes out at 960x540.
            while (halfWidth / sampleSize >= reqWidth && halfHeight / sampleSize >= reqHeight) {
                sampleSize *= 2;
            }
        }
        return sampleSize;
    }
}
