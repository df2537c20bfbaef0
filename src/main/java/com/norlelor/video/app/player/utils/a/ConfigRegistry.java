package com.norlelor.video.app.player.utils.a;

import java.util.ArrayList;
import java.util.List;

/**
 * The list is built on the first call and the same instance is returned afterwards, in the order
 * system config, then debug settings.
 */
public class ConfigRegistry {
    private static List<PlayerConfigBase> configs = null;

    public static List<PlayerConfigBase> getConfigs() {
        if (null == configs) {
            configs = new ArrayList<>();
            configs.add(SystemPlayerConfig.getInstance());
            configs.add(DebugSettings.getInstance());
        }
        return configs;
    }
}
