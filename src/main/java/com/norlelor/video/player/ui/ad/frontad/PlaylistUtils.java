/*
 * Applies optional layout values to one view in a single pass, where any negative number means
 * keep the current value. It then reassigns the layout params so the change takes effect.
 */
package com.norlelor.video.player.ui.ad.frontad;

import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Lays out an ad view: size, margins and, for a TextView, its text size in pixels. A negative
 * size or margin keeps the current value.
 */
public class PlaylistUtils {
    public static void applyLayout(View v, int width, int height, int leftMargin, int topMargin,
                                   int rightMargin, int bottomMargin, int textSize) {
        // The view's layout params must be MarginLayoutParams; any other type makes this cast
        // throw ClassCastException.
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
        // Zero counts as a value, so textSize 0 sets a zero pixel size; only negative numbers skip
        // it.
        if (v instanceof TextView && textSize >= 0) {
            ((TextView) v).setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        }
        if (width >= 0) {
            lp.width = width;
        }
        if (height >= 0) {
            lp.height = height;
        }
        if (leftMargin >= 0) {
            lp.leftMargin = leftMargin;
        }
        if (topMargin >= 0) {
            lp.topMargin = topMargin;
        }
        if (rightMargin >= 0) {
            lp.rightMargin = rightMargin;
        }
        if (bottomMargin >= 0) {
            lp.bottomMargin = bottomMargin;
        }
        // Example: width 200, leftMargin 10 and -1 everywhere else change only those two fields;
        // setting the params again makes the view lay out anew.
        v.setLayoutParams(lp);
    }
}
