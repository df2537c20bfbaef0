package com.norlelor.tileui.protocol;

import android.graphics.drawable.Drawable;

/**
 * <p>Resolve string/drawable/color by themeName</p>
 */
public interface ResourceProvider {
    String resolveString(String name, String themeName);

    Drawable resolveDrawable(String name, String themeName);

    /**
     * Returns a plain int, so a missing color cannot be signalled with null.
     */
    int resolveColor(String name, String themeName);
}
