/*
 * Reads two developer switches from DebugConfig's preferences, "adaptation_enabled" and
 * "uniplayer_enabled", each false while its key was never stored.
 */
package com.norlelor.video.app.player;

import com.norlelor.video.app.player.utils.a.DebugConfig;

/**
 * The switches of the player's adapter settings (developer options): the adaptation info panel
 * and the uni-player debug panel, both off unless set there.
 */
public class PlayerAdapterSettingActivity {
    public static boolean isAdaptationEnabled() {
        return DebugConfig.getInstance().getPreference().getBoolean("adaptation_enabled", false);
    }

    public static boolean isUniPlayerEnabled() {
        return DebugConfig.getInstance().getPreference().getBoolean("uniplayer_enabled", false);
    }
}
