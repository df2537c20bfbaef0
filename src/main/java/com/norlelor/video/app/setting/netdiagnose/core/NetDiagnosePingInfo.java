/*
 * Immutable holder of three strings that NetDiagnoser reads: the controller gets appVersion and
 * url, and the report's first line prints all three.
 */
package com.norlelor.video.app.setting.netdiagnose.core;

/**
 * What a network check is about: the playback error that asked for it, the failing url and the
 * app version.
 */
public class NetDiagnosePingInfo {
    public final String errorCode;
    public final String url;
    public final String appVersion;

    public NetDiagnosePingInfo(String errorCode, String url, String appVersion) {
        this.errorCode = errorCode;
        this.url = url;
        this.appVersion = appVersion;
    }
}
