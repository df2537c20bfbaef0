/*
 * Reads the flag as a boolean from the DebugConfig preference store, so a flag that was never
 * written there reads as false.
 */
package com.norlelor.video.app.player.debug;

import com.norlelor.video.app.player.utils.a.DebugConfig;

/**
 * The player's debug flags (such as "disable_preload"), kept with its developer switches.
 */
public class DebugFlagStore {
    public static boolean isFlagEnabled(String flag) {
        return DebugConfig.getInstance().getPreference().getBoolean(flag, false);
    }
}
