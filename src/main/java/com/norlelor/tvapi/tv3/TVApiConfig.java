package com.norlelor.tvapi.tv3;

import android.content.Context;

import com.norlelor.tvapi.crypto.StringUtils2;
import com.norlelor.tvapi.tv3.device.MacLog;
import com.norlelor.universalapi.wrapper.javawrapperforandroid.JAPIFactory;

import java.util.HashMap;
import java.util.Map;

/**
 * Process-wide singleton. Api's static initializer reads many of these fields once, so values set
 * after the first use of Api do not reach the native setup.
 */
public class TVApiConfig {
	private boolean https = true;

	private String uuid = "";

	private boolean dvbProject = false;
	private String mac = "";

	public boolean isApkTest(){
		return this.apkTest;
	}

	public void setApkTest(boolean apkTest){
		this.apkTest=apkTest;
	}
	private String apkVersion = "";
	private boolean iptvPlatform = false;
	private String passportId = "";
	private boolean apkTest=false;

	private Context context;

	private static final TVApiConfig INSTANCE = new TVApiConfig();

	public static TVApiConfig get() {
		return INSTANCE;
	}

	private TVApiConfig() {
	}

	private String hardware = "";
	private int memorySize;
	private String hostVersion = "";
	private String domain = "";
	private String haJson = "";
	private String fingerPrintString = "";
	private String server = "";
	private String src = "04022001010000000000";
	private String agenttype = "28";
	private String platform = "PLATFORM_ID_PLACEHOLDER";
	private int productPlatform;
	private boolean yinheAuth;

	private Map<String, String>localPrefixMap=new HashMap<String,String>();


	private String customDomainPrefix = "";

	private String qtpJson = "";



	public String getUuid() {
		return uuid;
	}

	public void setUuid(String uuid) {
		this.uuid = uuid;
	}

	public String getMac() {
		return mac;
	}

	/**
	 * Every call also hands the MAC to MacLog, including repeated or empty values.
	 */
	public void setMac(String mac) {
		this.mac = mac;
		MacLog.record(mac);
	}



	public String getApkVersion() {
		return apkVersion;
	}

	public void setApkVersion(String apkVersion) {
		this.apkVersion = apkVersion;
	}

	public Context getContext() {
		return context;

	}

	public void setContext(Context context) {
		this.context = context;
	}

	/**
	 * Lowercases the MAC, strips "-", ":" and ".", then md5-hashes it with a "tv_" prefix. For
	 * example, "AA-BB-CC-DD-EE-FF" is hashed as "aabbccddeeff". An empty MAC falls back to a fixed
	 * placeholder, so every such device gets the same id.
	 */
	public String getAnonymity() {
		String mac_low;
		if (StringUtils2.isAllEmpty(new String[]{TVApiConfig.get().getMac()})) {
			mac_low = "00:00:00:00:00:00";
		} else  {
			mac_low = TVApiConfig.get().getMac();
		}

		String result = mac_low.toLowerCase().replaceAll("-", "").replaceAll(":", "").replaceAll("\\.", "");
		return "tv_" + StringUtils2.md5(result);
	}

	public void setPassportId(String passportId) {
		this.passportId = passportId;

	}

	public String getPassportId() {
		return this.passportId;
	}

	public String getHardware() {
		return hardware;
	}

	public void setHardware(String hardware) {
		this.hardware = hardware;
	}

	public int getMemorySize() {
		return memorySize;
	}

	public void setMemorySize(int memorySize) {
		this.memorySize = memorySize;
	}

	public String getHostVersion() {
		return hostVersion;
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

	public String getHAJson() {
		return haJson;
	}

	public void setHAJson(String HAJson) {
		this.haJson = HAJson;
	}

	public void setProductPlatform(int productPlatform) {
		this.productPlatform = productPlatform;
	}

	public int getProductPlatform() { return productPlatform; }

	public String getFingerPrintString() {
		return fingerPrintString;
	}

	public void setFingerPrintString(String fingerPrintString) {
		this.fingerPrintString = fingerPrintString;
	}

	public String getServer() {
		return server;
	}

	public void setServer(String server) {
		this.server = server;
	}

	public boolean isYinheAuth() {
		return yinheAuth;
	}

	public void setYinheAuth(boolean yinheAuth) {
		this.yinheAuth = yinheAuth;
	}

	public void setSrc(String src) {
		this.src = src;
	}

	public String getSrc() {
		return this.src;
	}

	public String getAgenttype() {
		return agenttype;
	}

	public void setAgenttype(String agenttype) {
		this.agenttype = agenttype;
	}

	public String getPlatform() {
		return platform;
	}

	public void setPlatform(String platform) {
		this.platform = platform;
	}

	public boolean isHttps() {
		return https;
	}

	public void setHttps(boolean https) {
		this.https = https;
	}

	public void setDVBProject(boolean dvbProject) {
		this.dvbProject = dvbProject;
	}

	public boolean isDVBProject() {
		return dvbProject;
	}

	/**
	 * The value is not stored here; it is forwarded straight to JAPIFactory.
	 */
	public void setClientType (int clienttype) {
		JAPIFactory.updateCommonClientType(clienttype);
	}

	/**
	 * Merges into the existing map rather than replacing it. Null is ignored, and existing keys
	 * are overwritten.
	 */
	public void setLocalPrefixMap(Map<String, String> prefixMap) {
		if(prefixMap != null) {
			this.localPrefixMap.putAll(prefixMap);
		}
	}

	/**
	 * Only added when both prefix and url are non-empty.
	 */
	public void addLocalPrefixUrl(String prefix, String url) {
		if(!StringUtils2.isAllEmpty(prefix) && !StringUtils2.isAllEmpty(url)) {
			this.localPrefixMap.put(prefix, url);
		}
	}

	/**
	 * Returns the live map, so callers' changes alter this config.
	 */
	public Map<String,String> getLocalPrefixMap(){
		return this.localPrefixMap;
	}


	public boolean isIPTVPlatform(){
		return iptvPlatform;
	}

	public void setIPTVPlatform(boolean iptv){
		this.iptvPlatform = iptv;
	}

	public String getCustomDomainPrefix() {
		return customDomainPrefix;
	}

	public void setCustomDomainPrefix(String customDomainPrefix) {
		this.customDomainPrefix = customDomainPrefix;
	}

	public String getQtpJson() {
		return qtpJson;
	}

	public void setQtpJson(String qtpJson) {
		this.qtpJson = qtpJson;
	}
}
