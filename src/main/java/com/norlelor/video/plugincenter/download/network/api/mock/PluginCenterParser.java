/*
 * Holds one package name from construction and passes it, with the JSON and
 * VersionUtils.getTargetAppVersion(true), to JsonParser.parsePluginCenterResult; the version is
 * read again on each parse.
 */
package com.norlelor.video.plugincenter.download.network.api.mock;

import com.norlelor.video.module.plugincenter.bean.download.PluginListInfo;
import com.norlelor.video.plugincenter.download.network.api.JsonParser;
import com.norlelor.video.plugincenter.util.VersionUtils;

/**
 * Parses a plugin-centre list of one package, as PluginCenterRequest does.
 */
public class PluginCenterParser implements IParser<PluginListInfo> {
    /**
     * Fixed per instance, so one parser serves one package.
     */
    private final String mPackageName;

    public PluginCenterParser(String packageName) {
        mPackageName = packageName;
    }

    @Override
    public PluginListInfo parse(String json) {
        return JsonParser.parsePluginCenterResult(json, mPackageName, VersionUtils.getTargetAppVersion(true));
    }
}
