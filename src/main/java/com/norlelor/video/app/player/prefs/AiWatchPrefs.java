package com.norlelor.video.app.player.prefs;

import com.norlelor.video.lib.framework.core.env.AppRuntimeEnv;

/**
 * Each getter builds a fresh PreferenceStore over "player_aiwatch_config"; no store object is kept
 * between calls.
 */
public final class AiWatchPrefs {
    private static com.norlelor.data.PreferenceStore getConfig() {
        return new com.norlelor.data.PreferenceStore(AppRuntimeEnv.get().getApplicationContext(), "player_aiwatch_config");
    }

    public static void setGuideTimes(int guideTimes) {
        getConfig().putInt("user_show_guide_times", guideTimes);
    }

    public static int getGuideTimes() {
        // Defaults to 0 until a count has been stored.
        return getConfig().getInt("user_show_guide_times", 0);
    }

    public static void setFirstShowGuide(boolean isFirst) {
        getConfig().putBoolean("user_first_show_guide", isFirst);
    }

    public static boolean getFirstShowGuide() {
        // Both first-time flags default to true until false is explicitly stored.
        return getConfig().getBoolean("user_first_show_guide", true);
    }

    public static void setFirstAiwatchVideo(boolean isFirst) {
        getConfig().putBoolean("user_first_aiwatch_video", isFirst);
    }

    public static boolean getFirstAiwatchVideo() {
        return getConfig().getBoolean("user_first_aiwatch_video", true);
    }
}
