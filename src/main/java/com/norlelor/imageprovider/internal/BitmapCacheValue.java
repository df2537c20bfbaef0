package com.norlelor.imageprovider.internal;

import com.norlelor.afinal.utils.Preconditions;
import com.norlelor.afinal.utils.Utils;

import javax.annotation.Nullable;
import javax.annotation.concurrent.GuardedBy;
import javax.annotation.concurrent.ThreadSafe;

/**
 * Owns its own clone of the bitmap reference. Closing this value releases only that clone.
 */
@ThreadSafe
public class BitmapCacheValue extends CloseableBitmap {
    
    @GuardedBy("this")
    private CloseableReference<ImageResult> bitmapReference;
    
    private final QualityInfo qualityInfo;
    
    private final int rotationAngle;
    
    private final int exifOrientation;

    private volatile ImageResult bitmap;

    public BitmapCacheValue(
            CloseableReference<ImageResult> bitmapReference,
            QualityInfo qualityInfo,
            int rotationAngle,
            int exifOrientation) {

        // Clones the caller's reference so this value holds a separate count, and the caller still
        // closes its own. A closed input yields null, which fails the null check.
        this.bitmapReference =
                Preconditions.checkNotNull(bitmapReference.cloneIfOpen());
        // Kept in a volatile field so getBitmap and the size getters can read it without the lock.
        this.bitmap = this.bitmapReference.get();
        this.qualityInfo = qualityInfo;
        this.rotationAngle = rotationAngle;
        this.exifOrientation = exifOrientation;
    }

    @Override
    public void close() {
        CloseableReference<ImageResult> toClose = detachBitmapReference();
        if (toClose != null) {
            toClose.close();
        }
    }

    /**
     * Both fields are cleared under the lock, so isClosed turns true at once. close() releases the
     * returned reference outside the lock.
     */
    private synchronized CloseableReference<ImageResult> detachBitmapReference() {
        CloseableReference<ImageResult> bitmapRef = bitmapReference;
        bitmapReference = null;
        bitmap = null;
        return bitmapRef;
    }

    /**
     * Hands ownership of the reference to the caller and leaves this value closed. Throws if the
     * value is already closed.
     */
    public synchronized CloseableReference<ImageResult> takeBitmapReference() {
        Preconditions.checkNotNull(
                bitmapReference, "Cannot convert a closed static bitmap");
        return detachBitmapReference();
    }

    @Nullable
    public synchronized CloseableReference<ImageResult> cloneBitmapReference() {
        // Returns a new reference that the caller must close, or null once this value is closed.
        return CloseableReference.cloneOrNull(bitmapReference);
    }

    @Override
    public synchronized boolean isClosed() {
        return bitmapReference == null;
    }

    @Override
    public ImageResult getBitmap() {
        return bitmap;
    }

    @Override
    public int getSizeInBytes() {
        return Utils.getBitmapModelSize(bitmap);
    }

    @Override
    public int getWidth() {
        // A rotation of 90 or 270 degrees, or EXIF orientation 5 or 7, swaps width and height. For
        // example, a 400x300 image with rotationAngle 90 reports width 300.
        return (rotationAngle % 180 == 0) && exifOrientation != 5
                && exifOrientation != 7
                ? getBitmapWidth(bitmap)
                : getBitmapHeight(bitmap);
    }

    @Override
    public int getHeight() {
        return (rotationAngle % 180 == 0) && exifOrientation != 5
                && exifOrientation != 7
                ? getBitmapHeight(bitmap)
                : getBitmapWidth(bitmap);
    }

    /**
     * Returns 0 once the value is closed or when options are missing.
     */
    private static int getBitmapWidth(@Nullable ImageResult image) {
        return (image == null || image.getOptions() == null) ? 0 : image.getOptions().getWidth();
    }

    private static int getBitmapHeight(@Nullable ImageResult image) {
        return (image == null || image.getOptions() == null) ? 0 : image.getOptions().getHeight();
    }

    public int getRotationAngle() {
        return rotationAngle;
    }

    public int getExifOrientation() {
        return exifOrientation;
    }

    @Override
    public QualityInfo getQualityInfo() {
        return qualityInfo;
    }
}
