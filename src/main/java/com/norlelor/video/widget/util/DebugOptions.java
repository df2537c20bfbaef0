/*
 * Static switches read from BuildConfig.DEBUG, so both LOG and isInDebugMode are false in release
 * builds; the colour constant is the same in every build.
 */
package com.norlelor.video.widget.util;

import com.norlelor.video.BuildConfig;

/**
 * Debug switches of the widgets: extra focus and layout logs, and a background colour that shows
 * a widget's bounds, both only in debug builds.
 */
public class DebugOptions {
    public static final boolean LOG = BuildConfig.DEBUG;
    public static final int DEBUG_BG_COLOR = 0x3300FF00;

    public static boolean isInDebugMode() {
        return BuildConfig.DEBUG;
    }
}
