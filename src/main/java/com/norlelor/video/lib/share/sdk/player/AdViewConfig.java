/*
 * Computes the scale factor for ads drawn inside the player window. The constructor fixes the mode
 * and a clamped fallback ratio, and instances never change afterwards. getZoomRatio either returns
 * that fallback or divides the window's layout width by the screen width, falling back wherever a
 * value is missing or unusable.
 */
package com.norlelor.video.lib.share.sdk.player;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.ViewGroup;

/**
 * How big the player's window is against the screen, which ads shown in the window are scaled
 * by. With measureWindow the ratio is read off the window's layout width (against the screen
 * width); otherwise, or when that can't be read, the given default is used.
 */
public class AdViewConfig {
    private final boolean measureWindow;
    private final float defaultRatio;

    /**
     * @param measureWindow whether to measure the window (layout width / screen width)
     * @param defaultRatio  the ratio used when not measuring, in (0, 1]; others mean 1
     */
    public AdViewConfig(boolean measureWindow, float defaultRatio) {
        this.measureWindow = measureWindow;
        // Out-of-range defaults collapse to 1: 0 and 1.5 both give 1, while 0.5 is kept.
        this.defaultRatio = defaultRatio > 0f && defaultRatio <= 1f ? defaultRatio : 1f;
    }

    public boolean isMeasureWindow() {
        return measureWindow;
    }

    public float getDefaultRatio() {
        return defaultRatio;
    }

    /** The window's zoom ratio against the screen, in (0, 1]. */
    public float getZoomRatio(Context context, ViewGroup.LayoutParams params) {
        // Non-positive widths include MATCH_PARENT (-1) and WRAP_CONTENT (-2), which carry no
        // pixel size, so the default is used for them.
        if (!measureWindow || context == null || params == null || params.width <= 0) {
            return defaultRatio;
        }
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        if (dm == null || dm.widthPixels <= 0) {
            return defaultRatio;
        }
        // Example: a 960 px window on a 1920 px screen gives 0.5. A 2400 px window gives 1.25,
        // which the next line clamps to 1.
        float ratio = params.width / (float) dm.widthPixels;
        return ratio > 0f && ratio <= 1f ? ratio : 1f;
    }

    @Override
    public String toString() {
        return "AdViewConfig{measureWindow=" + measureWindow + ", defaultRatio=" + defaultRatio + "}";
    }
}
