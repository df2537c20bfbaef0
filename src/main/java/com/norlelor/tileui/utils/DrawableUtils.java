package com.norlelor.tileui.utils;

import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;
import android.util.Log;

public class DrawableUtils {

    private static final Rect tempRect = new Rect();

    /**
     * A StateListDrawable is unwrapped one level, to the drawable for its current state. Only
     * bitmap and nine-patch drawables give a paint; any other type, or null, gives null.
     */
    public static Paint getPaint(Drawable drawable) {
        Drawable target = drawable;
        if (drawable instanceof StateListDrawable) {
            target = drawable.getCurrent();
        }

        return getDrawablePaint(target);
    }

    private static Paint getDrawablePaint(Drawable drawable) {
        Paint paint = null;
        if (drawable == null) {
            return paint;
        }

        if (drawable instanceof BitmapDrawable) {
            paint = ((BitmapDrawable) drawable).getPaint();
        } else if (drawable instanceof NinePatchDrawable) {
            paint = ((NinePatchDrawable) drawable).getPaint();
        }

        return paint;
    }

    public static String describeDrawable(Drawable d) {
        if (d == null) return "null";

        StringBuilder sb = new StringBuilder();
        sb.append(d.getClass()).append("@").append(d.getBounds());
        return sb.toString();
    }

    /**
     * A leading minus sign is not a digit, so "-5" is rejected here even though toInt would parse
     * it. Digit strings beyond the int range pass this check.
     */
    public static boolean isIntegerOrDigits(Object o) {
        if (o instanceof Integer) {
            return true;
        }

        if (o instanceof String) {
            return TextUtils.isDigitsOnly((CharSequence) o);
        }

        return false;
    }

    /**
     * Null, non-numeric and out-of-range values all give 0. That is the same as a parsed "0".
     */
    public static int toInt(Object o) {
        if (o instanceof Integer) {
            return (int) o;
        }

        if (o instanceof String) {
            try {
                return Integer.parseInt((String) o);
            } catch (Exception ex) {
                Log.e("MyUtils", "intValue error ,value = " + o);
                return 0;
            }
        }

        return 0;
    }
}
