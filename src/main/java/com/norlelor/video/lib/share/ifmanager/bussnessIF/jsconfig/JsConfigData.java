/*
 * A plain holder of dynamic configuration values. Each field has a default that its getter returns
 * until a setter replaces it, and nothing here validates, parses or combines values. Before any
 * setter runs, readers get an empty string for every address and host list, memory level 3, and
 * direct log writing switched on.
 */
package com.norlelor.video.lib.share.ifmanager.bussnessIF.jsconfig;

/**
 * The app's dynamic configuration as the JS-config provider holds it: the web pages' addresses
 * (from the web layer's config; empty means the built-in page), the device's memory level and
 * logging switch (from the device lists of the dynamic config), and the network diagnosis
 * targets.
 */
public class JsConfigData {
    /**
     * Empty means no configured address. The setters store the given string as it is, so null can
     * replace the empty default, and readers then see null rather than an empty string.
     */
    private String urlFAQ = "";
    private String urlMemberPackage = "";
    private String urlRoleActivity = "";
    private String urlMemberRights = "";
    private String urlGetGold = "";
    private String urlMultiscreen = "";
    private String urlSignIn = "";
    private String urlCoupon = "";
    private String urlSubject = "";

    /** 0 the weakest devices (listed by the config), else the device's level (1..3). */
    private int memoryLevel = 3;
    /**
     * On by default; supportDirectWriteLog reports this value unchanged.
     */
    private boolean directWriteLog = true;

    /** Comma-separated host lists of the network diagnosis. */
    private String nsLookDomains = "";
    private String pingDomains = "";
    private String tracertDomains = "";
    /**
     * Empty until set. The two speed-test addresses are independent, so one may be set without the
     * other.
     */
    private String thridSpeedFirstURL = "";
    private String thridSpeedSecordURL = "";

    public String getUrlFAQ() {
        return urlFAQ;
    }

    public void setUrlFAQ(String urlFAQ) {
        this.urlFAQ = urlFAQ;
    }

    public String getUrlMemberPackage() {
        return urlMemberPackage;
    }

    public void setUrlMemberPackage(String urlMemberPackage) {
        this.urlMemberPackage = urlMemberPackage;
    }

    public String getUrlRoleActivity() {
        return urlRoleActivity;
    }

    public void setUrlRoleActivity(String urlRoleActivity) {
        this.urlRoleActivity = urlRoleActivity;
    }

    public String getUrlMemberRights() {
        return urlMemberRights;
    }

    public void setUrlMemberRights(String urlMemberRights) {
        this.urlMemberRights = urlMemberRights;
    }

    public String getUrlGetGold() {
        return urlGetGold;
    }

    public void setUrlGetGold(String urlGetGold) {
        this.urlGetGold = urlGetGold;
    }

    public String getUrlMultiscreen() {
        return urlMultiscreen;
    }

    public void setUrlMultiscreen(String urlMultiscreen) {
        this.urlMultiscreen = urlMultiscreen;
    }

    public String getUrlSignIn() {
        return urlSignIn;
    }

    public void setUrlSignIn(String urlSignIn) {
        this.urlSignIn = urlSignIn;
    }

    public String getUrlCoupon() {
        return urlCoupon;
    }

    public void setUrlCoupon(String urlCoupon) {
        this.urlCoupon = urlCoupon;
    }

    public String getUrlSubject() {
        return urlSubject;
    }

    public void setUrlSubject(String urlSubject) {
        this.urlSubject = urlSubject;
    }

    public int getMemoryLevel() {
        return memoryLevel;
    }

    /**
     * No clamping is applied: 0 marks the weakest devices, and a value outside 0..3 is stored as
     * given.
     */
    public void setMemoryLevel(int memoryLevel) {
        this.memoryLevel = memoryLevel;
    }

    /** Whether logs may be written straight to their file on this device. */
    public boolean supportDirectWriteLog() {
        return directWriteLog;
    }

    public void setDirectWriteLog(boolean directWriteLog) {
        this.directWriteLog = directWriteLog;
    }

    public String getNsLookDomains() {
        return nsLookDomains;
    }

    public void setNsLookDomains(String nsLookDomains) {
        this.nsLookDomains = nsLookDomains;
    }

    public String getPingDomains() {
        return pingDomains;
    }

    public void setPingDomains(String pingDomains) {
        this.pingDomains = pingDomains;
    }

    public String getTracertDomains() {
        return tracertDomains;
    }

    public void setTracertDomains(String tracertDomains) {
        this.tracertDomains = tracertDomains;
    }

    /** The first address the third-party speed test downloads. */
    public String getThridSpeedFirstURL() {
        return thridSpeedFirstURL;
    }

    public void setThridSpeedFirstURL(String url) {
        this.thridSpeedFirstURL = url;
    }

    /** The second address the third-party speed test downloads. */
    public String getThridSpeedSecordURL() {
        return thridSpeedSecordURL;
    }

    public void setThridSpeedSecordURL(String url) {
        this.thridSpeedSecordURL = url;
    }

    @Override
    public String toString() {
        // The text shows only the memory level, the log switch, the FAQ and subject addresses and
        // the ping hosts; the other fields are left out.
        return "JsConfigData{memoryLevel=" + memoryLevel + ", directWriteLog=" + directWriteLog
                + ", urlFAQ=" + urlFAQ + ", urlSubject=" + urlSubject + ", pingDomains=" + pingDomains + "}";
    }
}
