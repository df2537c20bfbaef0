/*
 * A lazily created singleton over the "debug_config" store, whose getters each read one key. The
 * isSet methods read with a default of -1, so they are true only once some value of 0 or more has
 * been saved. The matching value getters supply their own defaults.
 */
package com.norlelor.video.app.player.utils.a;

/**
 * The developer switches of the player (debug mode, player type, log level, hcdn), kept in the
 * "debug_config" preferences; the diy_* values of the custom capability are kept there too.
 */
public class DebugConfig extends PlayerConfigBase {
    private static DebugConfig instance;

    private DebugConfig() {
        super("debug_config", "debug_options", "debug_player", "layout_debug_player_adapter_options");
    }

    public static synchronized DebugConfig getInstance() {
        if (instance == null) {
            instance = new DebugConfig();
        }
        return instance;
    }

    public boolean isDebugSwitchOn() {
        return getPreference().getBoolean("debug_switch", false);
    }

    public boolean isSetDevelopMode() {
        return getPreference().getInt("develop_mode", -1) >= 0;
    }

    /**
     * An absent develop_mode reads as 0, so debug mode is on only for a saved 1.
     */
    public boolean isEnableDebugMode() {
        return getPreference().getInt("develop_mode", 0) == 1;
    }

    public boolean isSetPlayerType() {
        return getPreference().getInt("player_type", -1) >= 0;
    }

    /** Player type 1 is the puma (native) player, 0 the system player. */
    public boolean isPumaPlayer() {
        // The default here is 1, so with no saved player_type this reports the puma player.
        return getPreference().getInt("player_type", 1) == 1;
    }

    public boolean isSetLogLevel() {
        return getPreference().getInt("log_level", -1) >= 0;
    }

    public int getLogLevel() {
        return getPreference().getInt("log_level", 0);
    }

    public boolean isSetOpenHcdn() {
        return getPreference().getInt("open_hcdn", -1) >= 0;
    }

    /**
     * On only for a saved 1; an absent value reads as 0.
     */
    public boolean isOpenHcdn() {
        return getPreference().getInt("open_hcdn", 0) == 1;
    }
}
