package com.norlelor.video.lib.share.utils;

import android.graphics.drawable.Drawable;

class EmptyDrawableProvider {
    EmptyDrawableProvider() {
    }

    /**
     * Always returns null, so callers must handle a null drawable.
     */
    public static Drawable getEmptyDrawable() {
        return null;
    }
}
