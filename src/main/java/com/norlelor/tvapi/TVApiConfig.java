/*
 * A static holder of http server prefixes built from one default domain, plus a licence domain
 * that can be set.
 */
package com.norlelor.tvapi;

/**
 * Server prefixes of the older (vrs) apis and the licence domain that TVApiTool.parseLicenceUrl
 * puts into their urls.
 */
public class TVApiConfig {
    public static final String DEFAULT_DOMAIN = "tvservice.example";

    /**
     * Each prefix ends with "/", so paths append directly; the prefixes are non-final and
     * protected, so subclasses and package code can replace them.
     */
    protected static String tvServer = "http://itv." + DEFAULT_DOMAIN + "/";
    protected static String VRS_CACHE_SERVER = "http://cache.video." + DEFAULT_DOMAIN + "/";
    protected static String VRS_RECOMMEND_SERVER = "http://recommend." + DEFAULT_DOMAIN + "/";
    protected static String accountServer = "http://account." + DEFAULT_DOMAIN + "/";
    protected static String expCardServer = "http://expcard." + DEFAULT_DOMAIN + "/";
    protected static String orderServer = "http://order." + DEFAULT_DOMAIN + "/";
    protected static String userServer = "http://passport." + DEFAULT_DOMAIN + "/";

    private static volatile String domain = "";

    public static void setDomain(String licenceDomain) {
        // A null argument becomes "", so getDomain never returns null; it stays empty until
        // setDomain is called.
        domain = licenceDomain != null ? licenceDomain : "";
    }

    public static String getDomain() {
        return domain;
    }
}
