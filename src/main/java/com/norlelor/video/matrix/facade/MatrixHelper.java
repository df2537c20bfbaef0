package com.norlelor.video.matrix.facade;

import android.content.Context;

@SuppressWarnings({"WeakerAccess", "unused"})
public class MatrixHelper {

    // Created eagerly at class load; getInstance always returns this same object.
    private static final MatrixHelper instance = new MatrixHelper();

    // Private so the eager instance stays the only one.
    private MatrixHelper() {
    }

    /**
     * No-op.
     */
    public static void init(Context context, int bitmask) {
    }

    public static MatrixHelper getInstance() {
        return instance;
    }

    /**
     * No-op.
     */
    @SuppressWarnings({"unused", "WeakerAccess"})
    public void start() {
    }

    /**
     * No-op.
     */
    @SuppressWarnings({"unused", "WeakerAccess"})
    public void stop() {
    }
}
