/*
 * Static-only access to the player's debug switches. Each switch is read from the SecretManager
 * singleton on every call, since the class keeps no state, so a switch changed on the debug page
 * takes effect at the next read. The multi-process answer comes from MultiProcessPreferences
 * instead, a separate read from the debug key. The private constructor keeps the class from being
 * instantiated.
 */
package com.norlelor.video.lib.share.ifmanager.bussnessIF.player.util;

import com.norlelor.video.lib.framework.core.secret.SecretManager;

/**
 * The player's debug switches (set on the hidden debug page through SecretManager) and whether
 * the player runs in its own process.
 */
public final class MultiProcessMode {
    /** Debug key: 1 forces multi-process playback on, 2 off, absent/0 leaves the setting. */
    public static final String KEY_MULTI_PROCESS_MODE = "player_multi_process_mode";
    /** Debug key: disables playing in windows (small windows on pages). */
    public static final String KEY_DISABLE_WINDOW_PLAY = "player_disable_window_play";
    /** Debug key: shows HDR streams' choices even when the video has none (to test the menu). */
    public static final String KEY_TEST_HDR_BITSTREAM = "player_test_hdr_bitstream";

    private MultiProcessMode() {
    }

    /** 1 on, 2 off, 0 not forced. */
    public static int getMultiProcessMode() {
        return SecretManager.getInstance().getIntValue(KEY_MULTI_PROCESS_MODE);
    }

    /** Whether the player runs in its own process (the stored setting). */
    public static boolean isMultiProcess() {
        // Reads the stored preference only; the KEY_MULTI_PROCESS_MODE debug value is not
        // consulted here.
        return MultiProcessPreferences.isMultiProcess();
    }

    /** Whether the debug settings allow window play (they do unless switched off). */
    public static boolean isEnabled() {
        return !SecretManager.getInstance().isEnabled(KEY_DISABLE_WINDOW_PLAY);
    }

    public static boolean isTestHdrBitStream() {
        return SecretManager.getInstance().isEnabled(KEY_TEST_HDR_BITSTREAM);
    }
}
