/*
 * One shared mutable settings object reached through get(). Callers fill it through the setters
 * and read it through the getters later. Fields start as empty strings, false or fixed defaults,
 * and the setters store values as given, null included, so a getter returns null after a null set.
 * getAnonymity derives a device id from the stored mac through StringUtils2.
 */
package com.norlelor.tvapi.config;

import android.content.Context;

import com.norlelor.tvapi.crypto.StringUtils2;

import java.util.HashMap;
import java.util.Map;

/**
 * Process-wide settings of the http api layer (HttpFactory, HttpDnsManager,
 * HttpRequestConfigManager): the device and client values it sends and the domains it uses.
 */
public class TvApiConfig {
    /**
     * Created eagerly when the class loads, so get() never returns null.
     */
    private static final TvApiConfig INSTANCE = new TvApiConfig();

    /**
     * Stored as given; the caller decides whether it is an application context.
     */
    private Context context;
    private String apkVersion = "";
    private String uuid = "";
    private String mac = "";
    private String hardware = "";
    private long memorySize;
    private String hostVersion = "";
    private String domain = "";
    private String server = "";
    /**
     * This default is sent until setAgenttype replaces it.
     */
    private String agenttype = "28";
    /**
     * This default is sent until setSrc replaces it.
     */
    private String src = "04022001010000000000";
    private String platform = "";
    private boolean https = true;
    private String passportId = "";
    private boolean apkTest;
    private String customDomainPrefix = "";
    private boolean iptvPlatform;
    private boolean dvbProject;
    private String qtpJson = "";
    /**
     * getLocalPrefixMap hands out this very map and HashMap has no locking, so writers on
     * different threads must coordinate among themselves.
     */
    private final Map<String, String> localPrefixMap = new HashMap<String, String>();

    private TvApiConfig() {
    }

    public static TvApiConfig get() {
        return INSTANCE;
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public String getApkVersion() {
        return apkVersion;
    }

    public void setApkVersion(String apkVersion) {
        this.apkVersion = apkVersion;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public void setHardware(String hardware) {
        this.hardware = hardware;
    }

    public void setMemorySize(long memorySize) {
        this.memorySize = memorySize;
    }

    public void setHostVersion(String hostVersion) {
        this.hostVersion = hostVersion;
    }

    public String getDomain() {
        return domain;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public void setServer(String server) {
        this.server = server;
    }

    public String getAgenttype() {
        return agenttype;
    }

    public void setAgenttype(String agenttype) {
        this.agenttype = agenttype;
    }

    public String getSrc() {
        return src;
    }

    public void setSrc(String src) {
        this.src = src;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void setHttps(boolean https) {
        this.https = https;
    }

    public String getPassportId() {
        return passportId;
    }

    public void setPassportId(String passportId) {
        this.passportId = passportId;
    }

    public boolean isApkTest() {
        return apkTest;
    }

    public void setApkTest(boolean apkTest) {
        this.apkTest = apkTest;
    }

    public String getCustomDomainPrefix() {
        return customDomainPrefix;
    }

    public void setCustomDomainPrefix(String customDomainPrefix) {
        this.customDomainPrefix = customDomainPrefix;
    }

    public boolean isIPTVPlatform() {
        return iptvPlatform;
    }

    public void setIPTVPlatform(boolean iptvPlatform) {
        this.iptvPlatform = iptvPlatform;
    }

    public void setDVBProject(boolean dvbProject) {
        this.dvbProject = dvbProject;
    }

    public String getQtpJson() {
        return qtpJson;
    }

    public void setQtpJson(String qtpJson) {
        this.qtpJson = qtpJson;
    }

    /**
     * The live map of hosts to the local hosts that replace them.
     */
    public Map<String, String> getLocalPrefixMap() {
        return localPrefixMap;
    }

    /**
     * The device's anonymous id: "tv_" and the md5 of its lowercased mac without separators, or of
     * the zero mac when none is known.
     */
    public String getAnonymity() {
        // When StringUtils2.isAllEmpty finds the mac empty, the all-zero mac is used, so every
        // device without a mac gets the same id.
        String value = StringUtils2.isAllEmpty(mac) ? "00:00:00:00:00:00" : mac;
        // Lower-casing and removing '-', ':' and '.' make "AA-BB-CC-DD-EE-FF" and
        // "aa:bb:cc:dd:ee:ff" both become "aabbccddeeff" before the md5.
        return "tv_" + StringUtils2.md5(value.toLowerCase().replaceAll("[-:.]", ""));
    }
}
