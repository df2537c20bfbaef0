package com.norlelor.video.app.iptv;

import android.app.Activity;

import com.norlelor.sdk.player.Parameter;
import com.norlelor.video.app.player.ui.widget.views.PlayerViewHolder;

/**
 * Default IPTV hooks; every method returns a fixed value or does nothing.
 */
public class IptvStateHelper {

    public static boolean isFeatureEnabled() {
        return false;
    }

    /**
     * Always returns null, so callers must handle a null tag.
     */
    public static String getActivityTag(Activity activity) {
        return null;
    }

    public static boolean isLaunchFromHome() {
        return false;
    }

    /**
     * Does nothing; the holder is left untouched.
     */
    public static void bindPlayerView(PlayerViewHolder holder) {
    }

    /**
     * This is the only flag in this class that returns true.
     */
    public static boolean isTvPlatform() {
        return true;
    }

    public static int getSourceType() {
        return 0;
    }

    public static boolean isPlaybackPaused() {
        return false;
    }

    /**
     * Does nothing; the parameter is not modified.
     */
    public static void applyParameter(Parameter param) {
    }
}
