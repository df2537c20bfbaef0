/*
 * Builds, once, the main request group and registers four items on it: a register POST, and GETs
 * for tab info, page rendering and server time. initGroup first derives a host name from the
 * platform and the local prefix map. A staging or test server string then replaces that host with
 * a fixed address, and the scheme is always plain http with a JSON Content-Type header. Each item
 * pairs a URL template with a callback in this package that builds its headers, and the register
 * callback also builds the body. getGroup returns null until initGroup has run.
 */
package com.norlelor.tvapi.tv3.api2;

import com.norlelor.tvapi.tv3.PlatformManager;
import com.norlelor.tvapi.tv3.TVApiConfig;
import com.norlelor.universalapi.wrapper.javawrapperforandroid.JAPIGroup;
import com.norlelor.universalapi.wrapper.javawrapperforandroid.JAPIGroupConfig;
import com.norlelor.universalapi.wrapper.javawrapperforandroid.JAPIInitializeDataType.APIRequestType;
import com.norlelor.universalapi.wrapper.javawrapperforandroid.JAPIItemCallback;
import com.norlelor.universalapi.wrapper.javawrapperforandroid.JAPIItemConfig;

import java.util.HashMap;
import java.util.Map;

public final class MainApiGroup extends BaseUniversalApi
{
	/**
	 * The strings equal the item names passed to createAPIItem.
	 */
	public static final class ApiItemNames
	{
		private static String tabInfoName = "tabinfo";
		private static String pageDataName = "page_data";
		private static String registerName = "register";
		private static String timeName = "time";
	}

	private JAPIGroup group;
	private String serverHost;

	@Override
	public final JAPIGroup getGroup()
	{
		return group;
	}

	@Override
	public final void initGroup()
	{
		// Later calls return at once, so the host is fixed on the first call.
		if (group == null)
		{
			// Default host, kept when neither the TW branch nor the prefix map changes it.
			String serverHost = "itv.tvservice.example";

			if (PlatformManager.isTWPlatform())
			{
				String domain = TVApiConfig.get().getDomain();
				String defaultServer = "itvtw.iportal.example";
				// Only the "portal.example" part is replaced, so a domain of "demo.net" gives
				// "itvtw.idemo.net".
				serverHost = defaultServer.replace("portal.example", domain);
			}
			else
			{
				Map<String, String> serverValueMap = TVApiConfig.get().getLocalPrefixMap();
				// Outside TW, an entry under this exact key overrides the default host. A map
				// without that key leaves the default in place.
				if (serverValueMap.size() > 0 && serverValueMap.containsKey("itv.ptqy.gitv.tv"))
				{
					serverHost = serverValueMap.get("itv.ptqy.gitv.tv");
				}
			}
			String serverValue = null;
			// These checks override the host from the steps above, the TW host included. Staging
			// is tested before test, so a server string containing both selects the staging
			// address.
			if (TVApiConfig.get().getServer().contains("staging"))
			{
				serverValue = "10.16.94.198";
			}
			else if (TVApiConfig.get().getServer().contains("test"))
			{
				serverValue = "10.16.94.199";
			}
			else
			{
				serverValue = serverHost;
			}

			// Unlike the upgrade groups, this group never uses https or a certificate.
			JAPIGroupConfig groupConfig = new JAPIGroupConfig(serverValue, "http", false, "", 2, 10000, 15000);
			Map<String, String> headerParameters = new HashMap<String, String>(1);
			headerParameters.put("Content-Type", "application/json");
			groupConfig.commonHeader = headerParameters;
			group = new JAPIGroup(groupConfig, null, getHttpDnsStrategy());

			// POST to a path with no placeholders. RegisterCallback.buildPostParameters supplies
			// the body.
			JAPIItemConfig registerConfig = new JAPIItemConfig(
					"api/register",
					APIRequestType.APIRequestType_POST,
					false,
					false,
					0,
					true,
					true,
					true,
					true
			);
			JAPIItemCallback registerCallback = new RegisterCallback();
			group.createAPIItem("register", registerConfig, registerCallback);

			// Five placeholders, in order from deviceId to vipType.
			JAPIItemConfig tabInfoConfig = new JAPIItemConfig(
					"api/tabinfo?deviceId=%s&passportId=%s&playPlatform=%s&lastRefreshTime=%s&vipType=%s",
					APIRequestType.APIRequestType_GET,
					false,
					false,
					0,
					true,
					true,
					true,
					false
			);
			JAPIItemCallback tabInfoCallback = new TabInfoCallback();
			group.createAPIItem("tabinfo", tabInfoConfig, tabInfoCallback);

			// Thirty-four placeholders; recEntitySource and recPayType are fixed in the template
			// and take no value. PageDataCallback also reads the last value as a header when more
			// than 31 are passed.
			JAPIItemConfig pageDataConfig = new JAPIItemConfig(
					"api/page/render?pageId=%s&pageNo=%s&pageSize=%s&u=%s&pu=%s&local=%s&deviceId=%s&area=%s&playPlatform=%s&drmEnabled=%s&cardRelationId=%s&dataPos=%s&dataNum=%s&recPlayPlatform=%s&recSrc=%s&recEntitySource=ppc&recPayType=7&recCid=%s&recUid=%s&recPpuid=%s&recLocationMode=%s&recZebraQipuId=%s&recBeeQipuId=%s&personQipuId=%s&episodeQipuId=%s&collectionQipuId=%s&ipRecommend=%s&cubeRecommend=%s&sessionId=%s&vipType=%s&userActions=%s&tclp=%s&episodeList=%s&biVideoRelatedRecommend=%s&starRecommend=%s&episodeVideo=%s",
					APIRequestType.APIRequestType_GET,
					false,
					false,
					0,
					true,
					true,
					true,
					true
			);
			JAPIItemCallback pageDataCallback = new PageDataCallback();
			group.createAPIItem("page_data", pageDataConfig, pageDataCallback);

			// The only item here whose sixth argument is false. Its other flags match the page
			// data item.
			JAPIItemConfig timeConfig = new JAPIItemConfig(
					"api/time?t=%s",
					APIRequestType.APIRequestType_GET,
					false,
					false,
					0,
					false,
                    true,
                    true,
					true
			);
			JAPIItemCallback timeCallback = new TimeCallback();
			group.createAPIItem("time", timeConfig, timeCallback);
		}
	}

	/**
	 * Registers the same item as initGroup, under the same name. group must already be built, or
	 * the call throws NullPointerException.
	 */
	private void createTabInfoItem()
	{
		JAPIItemConfig tabInfoConfig = new JAPIItemConfig(
				"api/tabinfo?deviceId=%s&passportId=%s&playPlatform=%s&lastRefreshTime=%s&vipType=%s",
				APIRequestType.APIRequestType_GET,
				false,
				false,
				0,
				true,
				true,
				true,
				false);
		JAPIItemCallback tabInfoCallback = new TabInfoCallback();
		group.createAPIItem("tabinfo", tabInfoConfig, tabInfoCallback);
	}

	/**
	 * Same as createTabInfoItem, for the page data item, with the same precondition on group.
	 */
	private void createPageDataItem()
	{
		JAPIItemConfig pageDataConfig = new JAPIItemConfig(
				"api/page/render?pageId=%s&pageNo=%s&pageSize=%s&u=%s&pu=%s&local=%s&deviceId=%s&area=%s&playPlatform=%s&drmEnabled=%s&cardRelationId=%s&dataPos=%s&dataNum=%s&recPlayPlatform=%s&recSrc=%s&recEntitySource=ppc&recPayType=7&recCid=%s&recUid=%s&recPpuid=%s&recLocationMode=%s&recZebraQipuId=%s&recBeeQipuId=%s&personQipuId=%s&episodeQipuId=%s&collectionQipuId=%s&ipRecommend=%s&cubeRecommend=%s&sessionId=%s&vipType=%s&userActions=%s&tclp=%s&episodeList=%s&biVideoRelatedRecommend=%s&starRecommend=%s&episodeVideo=%s",
				APIRequestType.APIRequestType_GET,
				false,
				false,
				0,
				true,
				true,
				true,
				true
		);
		JAPIItemCallback pageDataCallback = new PageDataCallback();
		group.createAPIItem("page_data", pageDataConfig, pageDataCallback);
	}

	/**
	 * Same as createTabInfoItem, for the register POST item.
	 */
	private void createRegisterItem()
	{
		JAPIItemConfig registerConfig = new JAPIItemConfig(
				"api/register",
				APIRequestType.APIRequestType_POST,
				false,
				false,
				0,
				true,
				true,
				true,
				true
		);
		JAPIItemCallback registerCallback = new RegisterCallback();
		group.createAPIItem("register", registerConfig, registerCallback);
	}

	/**
	 * Same as createTabInfoItem, for the time item, keeping its false sixth argument.
	 */
	private void createTimeItem()
	{
		JAPIItemConfig timeConfig = new JAPIItemConfig(
				"api/time?t=%s",
				APIRequestType.APIRequestType_GET,
				false,
				false,
				0,
				false,
                true,
                true,
				true
		);
		JAPIItemCallback timeCallback = new TimeCallback();
		group.createAPIItem("time", timeConfig, timeCallback);
	}
}
