/*
 * A serializable bean describing a promoted app, with plain getters and setters and no checks on
 * the values.
 */
package com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.appdownload;

import java.io.Serializable;

/**
 * An app the home promotes for download: its package, version, kind (1: the kids' app) and where
 * its apk is downloaded from.
 */
public class PromotionAppInfo implements Serializable {
    /**
     * Pins the serialized form's version id.
     */
    private static final long serialVersionUID = 1L;

    private String appPckName;
    private String appVerName;
    /**
     * Both the version name (text) and the version code (int) are stored; the int fields stay 0
     * until set.
     */
    private int appVerCode;
    /**
     * Per the class comment, 1 means the kids' app; no other value is named here.
     */
    private int appType;
    /**
     * The string is stored as given, and may be null.
     */
    private String appDownloadUrl;

    public String getAppPckName() {
        return appPckName;
    }

    public void setAppPckName(String appPckName) {
        this.appPckName = appPckName;
    }

    public String getAppVerName() {
        return appVerName;
    }

    public void setAppVerName(String appVerName) {
        this.appVerName = appVerName;
    }

    public int getAppVerCode() {
        return appVerCode;
    }

    public void setAppVerCode(int appVerCode) {
        this.appVerCode = appVerCode;
    }

    public int getAppType() {
        return appType;
    }

    public void setAppType(int appType) {
        this.appType = appType;
    }

    public String getAppDownloadUrl() {
        return appDownloadUrl;
    }

    public void setAppDownloadUrl(String appDownloadUrl) {
        this.appDownloadUrl = appDownloadUrl;
    }
}
