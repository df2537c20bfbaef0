/*
 * Public mutable pair; the empty constructor leaves both null, the other sets them in one step.
 */
package com.norlelor.video.plugincenter.host;

/**
 * One host plugin in the upgrade request: its uri and version.
 */
public class HostPluginApiParamInfo {
    public String uri;
    public String version;

    public HostPluginApiParamInfo() {
    }

    public HostPluginApiParamInfo(String uri, String version) {
        this.uri = uri;
        this.version = version;
    }
}
