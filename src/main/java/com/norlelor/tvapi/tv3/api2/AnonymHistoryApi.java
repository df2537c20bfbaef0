/*
 * Builds and holds one shared request group for playback-history calls keyed by a device value
 * (ckuid) rather than an auth value. initGroup creates the group once, uses https in both cases
 * and adds the cached certificate path only when CertFiles reports one. It then registers three
 * named GET items whose URL templates carry %s slots. getGroup hands out that group, and it
 * returns null until initGroup has run. The group is held in a static field, so every instance
 * shares it.
 */
package com.norlelor.tvapi.tv3.api2;

import com.norlelor.tvapi.crypto.CertFiles;
import com.norlelor.tvapi.log.ApiLog;
import com.norlelor.universalapi.wrapper.javawrapperforandroid.JAPIGroup;
import com.norlelor.universalapi.wrapper.javawrapperforandroid.JAPIGroupConfig;
import com.norlelor.universalapi.wrapper.javawrapperforandroid.JAPIInitializeDataType;
import com.norlelor.universalapi.wrapper.javawrapperforandroid.JAPIItemCallback;
import com.norlelor.universalapi.wrapper.javawrapperforandroid.JAPIItemConfig;

import java.util.Vector;

//匿名用户历史记录API
public final class AnonymHistoryApi extends BaseUniversalApi
{
	/**
	 * Each string is the key passed to createAPIItem for one item. UserHistoryApi uses the same
	 * upload, clear and delete strings, but it registers them in its own separate group.
	 */
	public static final class AnonymApiNames
	{
		private static String uploadName = "uploadHistory";
		private static String clearName = "clearHistory";
		private static String deleteName = "deleteHistory";
	}

	/**
	 * Static, so the first initGroup call on any instance builds the group and later calls reuse
	 * it.
	 */
	private static JAPIGroup historyGroup = null;

	@Override
	protected final void initGroup()
	{
		// The null check means the group is built and its items are registered only on the first
		// pass; later calls do nothing.
		if (historyGroup == null)
		{
			String domain = replaceDomain("anon-history.example");
			JAPIGroupConfig groupConfig = null;
			// Both branches use https. They differ only in the boolean, which is true exactly when
			// the cached certificate path is passed.
			if (CertFiles.isCertCached())
			{
				groupConfig = new JAPIGroupConfig(domain, "https", true, CertFiles.getCertPath(), 2, 10000L, 15000L);
				ApiLog.log("HistoryAnonymUniversalApi", "cert file exists");
			}
			else
			{
				groupConfig = new JAPIGroupConfig(domain, "https", false, "", 2, 10000L, 15000L);
			}
			// The add methods call createAPIItem on historyGroup, so they must run after this
			// assignment; called earlier, they would hit a null group.
			historyGroup = new JAPIGroup(groupConfig, null, getHttpDnsStrategy());
			
			addUploadItem();
			addClearItem();
			addDeleteItem();
		}
	}

	@Override
	public final JAPIGroup getGroup()
	{
		return historyGroup;
	}

	private static void addUploadItem()
	{
		// The four slots appear in the order ckuid, tvId, videoPlayTime, agent_type. The callback
		// returns the vector unchanged, so callers must pass values in that order; for example
		// ckuid d1, tvId 100, time 30 and agent a line up as
		// ckuid=d1&tvId=100&videoPlayTime=30&agent_type=a.
		JAPIItemConfig config = new JAPIItemConfig("apis/tv/device/setrc.action?terminalId=52&ckuid=%s&tvId=%s&videoPlayTime=%s&agent_type=%s", JAPIInitializeDataType.APIRequestType.APIRequestType_GET, false, false, 0, true, true, true, true);
		JAPIItemCallback callback = new JAPIItemCallback()
		{
			@Override
			public final Vector<String> buildUrlParameters(Vector<String> parameters)
			{
				return parameters;
			}
		};
		historyGroup.createAPIItem(AnonymApiNames.uploadName, config, callback);
	}

	private static void addClearItem()
	{
		// Uses the same delrc.action endpoint as the delete item. Here empty=1 is fixed and there
		// is no tvId, so only ckuid and agent_type are supplied.
		JAPIItemConfig config = new JAPIItemConfig("apis/tv/device/delrc.action?terminalId=52&ckuid=%s&empty=1&agent_type=%s", JAPIInitializeDataType.APIRequestType.APIRequestType_GET, false, false, 0, true, true, true, true);
		JAPIItemCallback callback = new JAPIItemCallback()
		{
			@Override
			public final Vector<String> buildUrlParameters(Vector<String> parameters)
			{
				return parameters;
			}
		};
		historyGroup.createAPIItem(AnonymApiNames.clearName, config, callback);
	}

	private static void addDeleteItem()
	{
		// Same endpoint as the clear item but adds tvId and a fixed com=1, so it takes three
		// values: ckuid, tvId and agent_type.
		JAPIItemConfig config = new JAPIItemConfig("apis/tv/device/delrc.action?terminalId=52&ckuid=%s&tvId=%s&com=1&agent_type=%s", JAPIInitializeDataType.APIRequestType.APIRequestType_GET, false, false, 0, true, true, true, true);
		JAPIItemCallback callback = new JAPIItemCallback()
		{
			@Override
			public final Vector<String> buildUrlParameters(Vector<String> parameters)
			{
				return parameters;
			}
		};
		historyGroup.createAPIItem(AnonymApiNames.deleteName, config, callback);
	}
}
