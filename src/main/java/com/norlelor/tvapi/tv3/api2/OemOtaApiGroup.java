/*
 * Builds, once, the OEM upgrade group with host and plugin GET items, following the same steps as
 * HostUpgradeApiGroup. It differs in using the OEM host, paths under api/ota and item names
 * without the "2" suffix. The server comes from the staging check first, then from whether a
 * certificate is cached. Both items share the JSON Content-Type header. The group is built with
 * null in place of an HTTP DNS strategy, and its items use the OEM callbacks, which add
 * Authorization and Request-Id headers. getGroup returns null until initGroup has run.
 */
package com.norlelor.tvapi.tv3.api2;

import com.norlelor.tvapi.crypto.CertFiles;
import com.norlelor.tvapi.log.ApiLog;
import com.norlelor.tvapi.tv3.TVApiConfig;
import com.norlelor.universalapi.wrapper.javawrapperforandroid.JAPIGroup;
import com.norlelor.universalapi.wrapper.javawrapperforandroid.JAPIGroupConfig;
import com.norlelor.universalapi.wrapper.javawrapperforandroid.JAPIInitializeDataType.APIRequestType;
import com.norlelor.universalapi.wrapper.javawrapperforandroid.JAPIItemCallback;
import com.norlelor.universalapi.wrapper.javawrapperforandroid.JAPIItemConfig;

import java.util.HashMap;
import java.util.Map;

public final class OemOtaApiGroup extends BaseUniversalApi
{
	/**
	 * The strings equal the item names passed to createAPIItem below.
	 */
	public static final class OtaItemNames
	{
		private static String hostOtaName = "host_update_ota";
		private static String pluginOtaName = "plugin_update_ota";
	}

	private JAPIGroup upgradeGroup;
	@Override
	public final JAPIGroup getGroup()
	{
		return upgradeGroup;
	}

	@Override
	protected final void initGroup()
	{
		// Later calls do nothing, so the config seen on the first call fixes the server.
		if (upgradeGroup == null)
		{
			JAPIGroupConfig groupConfig;
			// Staging wins over a cached certificate and always uses plain http.
			if (TVApiConfig.get().getServer().contains("staging"))
			{
				groupConfig = new JAPIGroupConfig("upgrade-api-staging.test.example", "http", false, "", 2, 10000, 15000);
			}
			else if (CertFiles.isCertCached())
			{
				// Only this branch uses https with the cached certificate path. Its log tag is the
				// same as in HostUpgradeApiGroup, so the log line alone does not show which group
				// found the certificate.
				groupConfig = new JAPIGroupConfig("oemface.tvservice.example", "https", true, CertFiles.getCertPath(), 2, 10000, 15000);
				ApiLog.print("OTAUniversalApi", "cert file exists");
			}
			else
			{
				groupConfig = new JAPIGroupConfig("oemface.tvservice.example", "http", false, "", 2, 10000, 15000);
			}
			Map<String, String> headerParameters = new HashMap<String, String>(1);
			headerParameters.put("Content-Type", "application/json");
			groupConfig.commonHeader = headerParameters;

			// The third argument is null here, where HostUpgradeApiGroup passes
			// getHttpDnsStrategy().
			upgradeGroup = new JAPIGroup(groupConfig, null, null);

			upgradeGroup.setUseStrategy(false);

			// Eight placeholders from opVer to apkVer. The host item below has seven, lacking
			// pluginKeys.
			JAPIItemConfig pluginUpdateConfig = new JAPIItemConfig(
					"api/ota/pluginupgrade?opVer=%s&chip=%s&platformModel=%s&productModel=%s&mem=%s&sdkVer=%s&pluginKeys=%s&apkVer=%s",
					APIRequestType.APIRequestType_GET,
					false,
					false,
					0,
					true,
					true,
					true,
					false
			);
			JAPIItemCallback pluginUpdateCallback = new OemPluginUpdateCallback();
			upgradeGroup.createAPIItem("plugin_update_ota", pluginUpdateConfig, pluginUpdateCallback);

			JAPIItemConfig hostUpdateConfig = new JAPIItemConfig(
					"api/ota/upgrade?opVer=%s&chip=%s&platformModel=%s&productModel=%s&mem=%s&sdkVer=%s&apkVer=%s",
					APIRequestType.APIRequestType_GET,
					false,
					false,
					0,
					true,
					true,
					true,
					false
			);
			JAPIItemCallback hostUpdateCallback = new OemHostUpdateCallback();
			upgradeGroup.createAPIItem("host_update_ota", hostUpdateConfig, hostUpdateCallback);

		}
	}

	/**
	 * Registers the same item as initGroup, under the same name. upgradeGroup must already be
	 * built, or the call throws NullPointerException.
	 */
	private void createPluginOtaItem()
	{
		JAPIItemConfig pluginUpdateConfig = new JAPIItemConfig(
				"api/ota/pluginupgrade?opVer=%s&chip=%s&platformModel=%s&productModel=%s&mem=%s&sdkVer=%s&pluginKeys=%s&apkVer=%s",
				APIRequestType.APIRequestType_GET,
				false,
				false,
				0,
				true,
				true,
				true,
				false
		);
		JAPIItemCallback pluginUpdateCallback = new OemPluginUpdateCallback();
		upgradeGroup.createAPIItem("plugin_update_ota", pluginUpdateConfig, pluginUpdateCallback);
	}

	/**
	 * Same as createPluginOtaItem, for the host item, with the same precondition.
	 */
	private void createHostOtaItem()
	{
		JAPIItemConfig hostUpdateConfig = new JAPIItemConfig(
				"api/ota/upgrade?opVer=%s&chip=%s&platformModel=%s&productModel=%s&mem=%s&sdkVer=%s&apkVer=%s",
				APIRequestType.APIRequestType_GET,
				false,
				false,
				0,
				true,
				true,
				true,
				false
		);
		JAPIItemCallback hostUpdateCallback = new OemHostUpdateCallback();
		upgradeGroup.createAPIItem("host_update_ota", hostUpdateConfig, hostUpdateCallback);
	}
}
