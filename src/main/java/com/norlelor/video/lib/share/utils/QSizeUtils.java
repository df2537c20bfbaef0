/*
 * Sets text sizes from dimension resources, resolved to pixels by ResourceUtil.
 */
package com.norlelor.video.lib.share.utils;

import android.util.TypedValue;
import android.widget.TextView;

/**
 * Sizes of views from dimension resources.
 */
public final class QSizeUtils {
    private QSizeUtils() {
    }

    /** Sets the text size to the dimension resource dimenId (in pixels, as resolved). */
    public static void setTextSize(TextView textView, int dimenId) {
        if (textView == null) {
            return;
        }
        // COMPLEX_UNIT_PX is used because getDimen already returns pixels; a unit like sp would
        // scale the size a second time.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceUtil.getDimen(dimenId));
    }
}
