package com.norlelor.video.player.feature.interact.util;

public class FeatureFlags {
    public static boolean isEnabled() {
        // Always returns false; no runtime switch changes it.
        return false;
    }
}
