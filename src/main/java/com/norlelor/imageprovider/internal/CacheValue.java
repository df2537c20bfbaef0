package com.norlelor.imageprovider.internal;

import static com.norlelor.imageprovider.util.ImageLog.debugEnabled;
import static com.norlelor.imageprovider.util.ImageLog.warn;

import java.io.Closeable;

public abstract class CacheValue implements ImageInfo, Closeable {
    private static final String LOG_TAG = "ImageProvider/CImage";

    @Override
    public abstract void close();

    public abstract boolean isClosed();

    /**
     * Last-chance cleanup. A value still open when collected is logged (debug builds only) and
     * then closed.
     */
    @Override
    protected void finalize() throws Throwable {
        if (!isClosed()) {
            if (debugEnabled) {
                warn(
                        LOG_TAG,
                        String.format(
                                "finalize: %s %x still open.",
                                getClass().getSimpleName(),
                                System.identityHashCode(this)));
            }
            try {
                close();
            } finally {
                super.finalize();
            }
        }
    }

    /**
     * Defaults to full quality. Subclasses that carry real quality data override this.
     */
    @Override
    public QualityInfo getQualityInfo() {
        return ImmutableQualityInfo.FULL_QUALITY;
    }

    public abstract int getSizeInBytes();

    public boolean isStateful() {
        return false;
    }
}
