package com.norlelor.video.player.ads;

import android.content.Context;

public class DimenUtils {
    /**
     * Rounds the dimension to whole pixels; a non-zero size gives at least one pixel.
     */
    public static int getDimensionPixelSize2(Context context, int dimen) {
        return context.getResources().getDimensionPixelSize(dimen);
    }

}
