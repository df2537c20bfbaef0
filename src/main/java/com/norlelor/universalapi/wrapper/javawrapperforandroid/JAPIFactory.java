package com.norlelor.universalapi.wrapper.javawrapperforandroid;

import java.util.ArrayList;
import java.util.logging.Logger;

public class JAPIFactory
{
	/**
	 * Each shorter overload passes "" for the omitted arguments, never null.
	 */
	public static
	boolean initializeAPI(JAPIDomainType domainType)
	{
		return initialize(domainType, "", "", "", "", "");
	}

	public static
	boolean initializeAPI(JAPIDomainType domainType, String platformId)
	{
		return initialize(domainType, platformId, "", "", "", "");
	}

	public static
	boolean initializeAPI(JAPIDomainType domainType, String platformId, String workSpace)
	{
		return initialize(domainType, platformId, workSpace, "", "", "");
	}

	public static
	boolean initializeAPI(JAPIDomainType domainType, String platformId, String workSpace, String customDomainPrefix)
	{
		return initialize(domainType, platformId, workSpace, customDomainPrefix, "", "");
	}

	public static
	boolean initializeAPI(JAPIDomainType domainType, String platformId, String workSpace, String customDomainPrefix, String fastDnsFullPath)
	{
		return initialize(domainType, platformId, workSpace, customDomainPrefix, fastDnsFullPath, "");
	}

	public static
	boolean initializeAPI(JAPIDomainType domainType, String platformId, String workSpace, String customDomainPrefix, String fastDnsFullPath, String deviceId)
	{
		return initialize(domainType, platformId, workSpace, customDomainPrefix, fastDnsFullPath, deviceId);
	}

	/**
	 * Synchronized so concurrent initializations reach the native side one at a time. The domain
	 * type is sent as its ordinal, so the order of JAPIDomainType's constants must stay fixed.
	 */
	private synchronized static
	boolean initialize(JAPIDomainType domainType, String platformId, String workSpace, String customDomainPrefix, String fastDnsFullPath, String deviceId)
	{
		Logger.getLogger("JWrapperUnilog")
			  .info("JAPIFactory::initialize() api init!domain_type=" + domainType + ",platform_id=" + platformId + ",workspace=" + workSpace + ",custom_domain_prefix=" + customDomainPrefix + ",fast_dns_full_path=" + fastDnsFullPath + ",device_id=" + deviceId + ",wrapper_jar_version=" + getVersion());

		return initializeAPI(domainType.ordinal(), platformId, workSpace, customDomainPrefix, fastDnsFullPath, deviceId);
	}

	public static
	boolean initializePingback(JAPIInitializeData initData)
	{
		return initPingback(initData);
	}

	public static
	void updateCommonClientType(JAPIClientType clientType)
	{
		// Same ordinal rule: reordering JAPIClientType changes the value the native side gets.
		Logger.getLogger("JWrapperUnilog")
			  .info("JAPIFactory::updateCommonClientType() common client type update! client_type=" + clientType);

		updateCommonClientType(clientType.ordinal());
	}

	public static
	ArrayList<String> getRequestHistory(int top)
	{
		return getAPIRequestHistory(top);
	}

	/**
	 * Version of this wrapper jar, fixed in the code. getUniveralApiVersion asks the native
	 * library instead.
	 */
	public static
	String getVersion()
	{
		return "v3.0.1_327_e3eb30bb";
	}

	public static
	String getUniveralApiVersion()
	{
		return getApiVersion();
	}

	public static
	void setLogLevel(JAPILogPriority priority)
	{
		// The priority is sent as its ordinal.
		setApiLogLevel(priority.ordinal());
	}

	/**
	 * These no-argument forms call the native methods with false.
	 */
	public static
	boolean updateServerTimeSync()
	{
		return updateServerTimeSync(false);
	}

	public static
	void updateServerTimeAsync()
	{
		updateServerTimeAsync(false);
	}

	public static native
	void updateCommonClientType(int nClientType);

	public static native
	void setPriorCustomdnsStatus(boolean bIsFast);

	public static native
	void setBGPApplyStatus(boolean bIsBGP);

	public static native
	void updateServerTimeAsync(boolean bFullSwith);

	public static native
	boolean updateServerTimeSync(boolean bFullSwtich);

	public static native
	long getServerTime();

	// Global data interface
	public static native
	boolean globalInit(int global_type, String config_data);

	private native static
	ArrayList<String> getAPIRequestHistory(int nTop);

	private native static
	String getApiVersion();

	private native static
	void setApiLogLevel(int priority);

	private native static
	boolean initializeAPI(int domainType, String nsPlatformId, String nsWorkSpace, String nsCustomDomainPrefix, String nsFastDnsFullPath, String nsDeviceId);

	private native static
	boolean initPingback(JAPIInitializeData initData);
}
