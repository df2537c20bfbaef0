/*
 * Builds, once, the request group for host and plugin upgrade checks and registers its two GET
 * items on it. initGroup picks the server and scheme from TVApiConfig and from whether a
 * certificate is cached. It then sets a JSON Content-Type header shared by both items and creates
 * the items, each pairing a URL template with a callback that fills its headers. getGroup returns
 * the field as it stands, so it yields null until initGroup has run.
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

public final class HostUpgradeApiGroup extends BaseUniversalApi
{
	/**
	 * The strings equal the item names passed to createAPIItem below.
	 */
	public static final class UpgradeItemNames
	{
		private static String hostUpgradeName = "host_update_ota2";
		private static String pluginUpgradeName = "plugin_update_ota2";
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
		// Later calls do nothing, so the server choice is fixed by the config seen on the first
		// call.
		if (upgradeGroup == null)
		{
			JAPIGroupConfig groupConfig;
			// Staging is checked first, so a staging server uses plain http even when a
			// certificate is cached.
			if (TVApiConfig.get().getServer().contains("staging"))
			{
				groupConfig = new JAPIGroupConfig("upgrade-api-staging.test.example", "http", false, "", 2, 10000, 15000);
			}
			else if (CertFiles.isCertCached())
			{
				// Only this branch passes https, the true flag and the cached certificate path.
				groupConfig = new JAPIGroupConfig("ota.tvservice.example", "https", true, CertFiles.getCertPath(), 2, 10000, 15000);
				ApiLog.print("OTAUniversalApi", "cert file exists");
			}
			else
			{
				groupConfig = new JAPIGroupConfig("ota.tvservice.example", "http", false, "", 2, 10000, 15000);
			}
			Map<String, String> headerParameters = new HashMap<String, String>(1);
			headerParameters.put("Content-Type", "application/json");
			// The header map is set on the config before the group is built from it, so every item
			// gets it.
			groupConfig.commonHeader = headerParameters;

			upgradeGroup = new JAPIGroup(groupConfig, null, getHttpDnsStrategy());

			// Called right after construction and before any item is created.
			upgradeGroup.setUseStrategy(false);

			// Eight placeholders filled in order from opVer to apkVer. The host item below has
			// seven, lacking pluginKeys.
			JAPIItemConfig pluginUpdateConfig = new JAPIItemConfig(
					"api/pluginupgrade?opVer=%s&chip=%s&platformModel=%s&productModel=%s&mem=%s&sdkVer=%s&pluginKeys=%s&apkVer=%s",
					APIRequestType.APIRequestType_GET,
					false,
					false,
					0,
					true,
					true,
					true,
					false
			);
			JAPIItemCallback pluginUpdateCallback = new PluginUpdateCallback();
			upgradeGroup.createAPIItem("plugin_update_ota2", pluginUpdateConfig, pluginUpdateCallback);

			JAPIItemConfig hostUpdateConfig = new JAPIItemConfig(
					"api/upgrade?opVer=%s&chip=%s&platformModel=%s&productModel=%s&mem=%s&sdkVer=%s&apkVer=%s",
					APIRequestType.APIRequestType_GET,
					false,
					false,
					0,
					true,
					true,
					true,
					false
			);
			JAPIItemCallback hostUpdateCallback = new HostUpdateCallback();
			upgradeGroup.createAPIItem("host_update_ota2", hostUpdateConfig, hostUpdateCallback);

		}
	}

	/**
	 * Registers the same item as initGroup, under the same name. upgradeGroup must already be
	 * built, or the call throws NullPointerException.
	 */
	private void createPluginUpgradeItem()
	{
		JAPIItemConfig pluginUpdateConfig = new JAPIItemConfig(
				"api/pluginupgrade?opVer=%s&chip=%s&platformModel=%s&productModel=%s&mem=%s&sdkVer=%s&pluginKeys=%s&apkVer=%s",
				APIRequestType.APIRequestType_GET,
				false,
				false,
				0,
				true,
				true,
				true,
				false
		);
		JAPIItemCallback pluginUpdateCallback = new PluginUpdateCallback();
		upgradeGroup.createAPIItem("plugin_update_ota2", pluginUpdateConfig, pluginUpdateCallback);
	}

	/**
	 * Same as createPluginUpgradeItem, but for the host item, with the same precondition on
	 * upgradeGroup.
	 */
	private void createHostUpgradeItem()
	{
		JAPIItemConfig hostUpdateConfig = new JAPIItemConfig(
				"api/upgrade?opVer=%s&chip=%s&platformModel=%s&productModel=%s&mem=%s&sdkVer=%s&apkVer=%s",
				APIRequestType.APIRequestType_GET,
				false,
				false,
				0,
				true,
				true,
				true,
				false
		);
		JAPIItemCallback hostUpdateCallback = new HostUpdateCallback();
		upgradeGroup.createAPIItem("host_update_ota2", hostUpdateConfig, hostUpdateCallback);
	}
}
