/*
 * A singleton over the "puma_cache" store. It parses the engine's debug flag set into a static
 * field and reads the multi audio track option by resource id.
 */
package com.norlelor.video.app.player.utils.a;

import com.gitvfoxconn.video.R;

/**
 * The debug options of the player engine: the flag set handed to it as
 * "l_escaped_puma_debug_settings" (kept as "puma_debug_settings"), and its multi audio track switch.
 */
public class DebugSettings extends PlayerConfigBase {
    private static DebugSettings instance;
    /**
     * Static and 0 until load() runs; getPumaDebugSettings returns whatever the last load read.
     */
    private static long pumaDebugSettings;

    private DebugSettings() {
        super("puma_cache", "puma_options", "puma_player", "layout_puma_player_adapter_options");
    }

    public static synchronized DebugSettings getInstance() {
        if (instance == null) {
            instance = new DebugSettings();
        }
        return instance;
    }

    /** Reads the flags from the options again. */
    public static void load() {
        // The stored text must be a decimal long. Any other text makes Long.parseLong throw a
        // NumberFormatException out of load.
        pumaDebugSettings = Long.parseLong(getInstance().getPreference().getString("puma_debug_settings", "0"));
    }

    public static long getPumaDebugSettings() {
        return pumaDebugSettings;
    }

    public boolean isSetMultiAudioTrack() {
        return getPrefsHelper().containsResId(R.id.sp_multi_audio_track);
    }

    public boolean isSupportMultiAudioTrack() {
        return 1 == getPrefsHelper().getIntByResId(R.id.sp_multi_audio_track, 0);
    }
}
