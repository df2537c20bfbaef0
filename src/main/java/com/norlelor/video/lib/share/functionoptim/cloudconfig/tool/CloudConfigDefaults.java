/*
 * Holds no data of its own: lowMemoryConfigLists is the very map object held by
 * ConfigDataProvider, so a change made through either name shows in both. The private constructor
 * keeps the class from being instantiated.
 */
package com.norlelor.video.lib.share.functionoptim.cloudconfig.tool;

import com.norlelor.video.lib.share.functionoptim.cloudconfig.model.ConfigModel;

import java.util.Map;

/**
 * The built-in config lists used when the cloud gives none (by list name:
 * "lowPerformanceConfigList", "reducedConfigList", "commonConfigList"); the same maps as
 * {@link ConfigDataProvider#configListsByName}.
 */
public final class CloudConfigDefaults {
    public static final Map<String, Map<String, ConfigModel>> lowMemoryConfigLists =
            ConfigDataProvider.configListsByName;

    private CloudConfigDefaults() {
    }
}
