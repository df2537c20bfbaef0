/*
 * Plain holder of five strings with getters and setters, which settings pages show together.
 */
package com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.setting;

/**
 * The device and system facts the settings pages show together: system version, device name,
 * region, channel and network state.
 */
public class SystemInfo {
    /**
     * Every field starts as the empty string, so a getter returns "" rather than null unless a
     * setter was passed null.
     */
    private String systemVersion = "";
    private String deviceName = "";
    private String region = "";
    private String channel = "";
    private String networkState = "";

    public String getSystemVersion() {
        return systemVersion;
    }

    public void setSystemVersion(String systemVersion) {
        this.systemVersion = systemVersion;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getNetworkState() {
        return networkState;
    }

    public void setNetworkState(String networkState) {
        this.networkState = networkState;
    }

    @Override
    public String toString() {
        // Joins the five values in field order without labels, e.g. SystemInfo{9.0, Box, , , wifi}
        // when region and channel were never set.
        return "SystemInfo{" + systemVersion + ", " + deviceName + ", " + region + ", " + channel + ", " + networkState + "}";
    }
}
