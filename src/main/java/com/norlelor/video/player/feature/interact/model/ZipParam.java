/*
 * Immutable description of one script package download; only the url has a getter, while version
 * and md5 appear only in toString for logs.
 */
package com.norlelor.video.player.feature.interact.model;

/**
 * Where an interactive video's script package is fetched from: its url, the script version and
 * the package's md5 ("" when not known).
 */
public class ZipParam {
    private final String url;
    private final String version;
    private final String md5;

    /**
     * Values are stored as given, with no checks, so null is kept.
     */
    public ZipParam(String url, String version, String md5) {
        this.url = url;
        this.version = version;
        this.md5 = md5;
    }

    public String getUrl() {
        return url;
    }

    @Override
    public String toString() {
        return "ZipParam{url=" + url + ", version=" + version + ", md5=" + md5 + '}';
    }
}
