/*
 * A lazily created singleton over the "adaptation_cache" store that reads one cache string from
 * it.
 */
package com.norlelor.video.app.player.utils.a;

/**
 * The adaptation options of the player: the cache value handed to the engine as
 * "hcdnForceConfig".
 */
public class AdaptationSettings extends PlayerConfigBase {
    private static AdaptationSettings instance;

    private AdaptationSettings() {
        super("adaptation_cache", "adaptation_options", "adaptation_player", "layout_adaptation_player_adapter_options");
    }

    /**
     * Synchronized so that threads racing on first use all get the same instance.
     */
    public static synchronized AdaptationSettings getInstance() {
        if (instance == null) {
            instance = new AdaptationSettings();
        }
        return instance;
    }

    public String getCacheValue() {
        // Gives an empty string when the option was never saved.
        return getPreference().getString("player_cache", "");
    }
}
