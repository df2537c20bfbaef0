/*
 * Multiplies dp by the display density and rounds, so 1.5 dp at density 2 gives 3.
 */
package com.norlelor.video.albumlist4.utils;

import android.content.Context;

public class DimensionUtils {
    /**
     * Density-independent pixels to pixels, rounded.
     */
    public static int toPixels(Context context, float dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
