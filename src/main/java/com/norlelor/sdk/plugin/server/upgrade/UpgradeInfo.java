/*
 * Mutable holder that the fetcher fills and PluginManager.download reads: a null url makes the
 * download refuse at once, and a null or empty md5 skips the hash check. The version goes into the
 * pingback params, and toString leaves out the tip.
 */
package com.norlelor.sdk.plugin.server.upgrade;

/**
 * What the upgrade server says about a plugin: the action (type), the package's url, version and
 * md5, and a tip for the user.
 */
public class UpgradeInfo {
    /** 0: nothing to do. */
    private int mType;
    private String mUrl;
    private String mVersion;
    private String mTip;
    /**
     * Hex digest of the package, compared ignoring case.
     */
    private String mMd5;

    public int getType() {
        return mType;
    }

    public void setType(int type) {
        mType = type;
    }

    public String getUrl() {
        return mUrl;
    }

    public void setUrl(String url) {
        mUrl = url;
    }

    public String getVersion() {
        return mVersion;
    }

    public void setVersion(String version) {
        mVersion = version;
    }

    public String getTip() {
        return mTip;
    }

    public void setTip(String tip) {
        mTip = tip;
    }

    public String getMd5() {
        return mMd5;
    }

    public void setMd5(String md5) {
        mMd5 = md5;
    }

    @Override
    public String toString() {
        return "UpgradeInfo{type=" + mType + ", version=" + mVersion + ", url=" + mUrl + ", md5=" + mMd5 + "}";
    }
}
