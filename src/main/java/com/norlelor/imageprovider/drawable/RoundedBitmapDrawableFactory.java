/*
 * Chooses the drawable class by platform level: RoundedBitmapDrawable21 from API 21, the base
 * class below that. The private constructor leaves create as the only way in.
 */
package com.norlelor.imageprovider.drawable;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Build;

public final class RoundedBitmapDrawableFactory {
    private RoundedBitmapDrawableFactory() {
    }

    /**
     * From API 21 the drawable also gives views a rounded outline.
     */
    public static RoundedBitmapDrawable create(Resources res, Bitmap bitmap) {
        if (Build.VERSION.SDK_INT >= 21) {
            return new RoundedBitmapDrawable21(res, bitmap);
        }
        return new RoundedBitmapDrawable(res, bitmap);
    }
}
