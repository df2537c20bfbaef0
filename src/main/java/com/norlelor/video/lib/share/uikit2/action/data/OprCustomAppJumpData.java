package com.norlelor.video.lib.share.uikit2.action.data;

import java.io.Serializable;

/**
 * Serializable jump payload. Every field is a String that stays null until set, and setters store
 * values as given, without checks.
 */
public class OprCustomAppJumpData implements Serializable {

    private static final long serialVersionUID = -4783084772561521837L;

    private String webAppUrl;
    private String itemName;
    /**
     * Held as a String, not a boolean, so it can be null and any text passes through unchanged.
     */
    private String isFixPos;
    private String webAppDetailID;
    private String packageName;
    private String tvShowName;
    /**
     * Stored and returned as one raw string, with no parsing here.
     */
    private String parameters;

    public String getWebAppUrl() {
        return webAppUrl;
    }

    public void setWebAppUrl(String webAppUrl) {
        this.webAppUrl = webAppUrl;
    }

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public String getIsFixPos() {
        return isFixPos;
    }

    public void setIsFixPos(String isFixPos) {
        this.isFixPos = isFixPos;
    }

    public String getWebAppDetailID() {
        return webAppDetailID;
    }

    public void setWebAppDetailID(String webAppDetailID) {
        this.webAppDetailID = webAppDetailID;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getTvShowName() {
        return tvShowName;
    }

    public void setTvShowName(String tvShowName) {
        this.tvShowName = tvShowName;
    }

    public String getParameters() {
        return parameters;
    }

    public void setParameters(String parameters) {
        this.parameters = parameters;
    }
}
