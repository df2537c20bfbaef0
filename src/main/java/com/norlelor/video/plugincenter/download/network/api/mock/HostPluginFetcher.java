/*
 * Passes the JSON and the target host version from VersionUtils.getTargetHostVersion(true) to
 * JsonParser.parsePluginUpdateResult, reading the version anew on every parse so a change between
 * calls is picked up.
 */
package com.norlelor.video.plugincenter.download.network.api.mock;

import com.norlelor.video.module.plugincenter.bean.download.PluginListInfo;
import com.norlelor.video.plugincenter.download.network.api.JsonParser;
import com.norlelor.video.plugincenter.util.VersionUtils;

/**
 * Parses a host plugin list, as PluginUpgradeRequest does.
 */
public class HostPluginFetcher implements IParser<PluginListInfo> {

    @Override
    public PluginListInfo parse(String json) {
        return JsonParser.parsePluginUpdateResult(json, VersionUtils.getTargetHostVersion(true));
    }
}
