package com.norlelor.tileui.protocol;

import android.graphics.Typeface;

/**
 * <p>Load Typeface by name</p>
 */
public interface TypefaceProvider {
    /**
     * Only a name is passed and no theme, so a font cannot vary by theme.
     */
    Typeface loadTypeface(String name);
}
