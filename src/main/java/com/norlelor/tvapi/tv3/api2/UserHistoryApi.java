/*
 * Builds the shared request group for a logged-in user's history, where each call carries an auth
 * value: upload, merge, clear, paged list and delete. initGroup runs once, while userGroup is
 * null, and picks one of three configs. It then registers the five items in the group it has just
 * created. getGroup returns the static group, or null before initialization. Every item's callback
 * returns its parameters unchanged, so callers must pass values in the order of that template's %s
 * slots.
 */
package com.norlelor.tvapi.tv3.api2;

import com.norlelor.tvapi.crypto.CertFiles;
import com.norlelor.tvapi.log.ApiLog;
import com.norlelor.tvapi.tv3.TVApiConfig;
import com.norlelor.universalapi.wrapper.javawrapperforandroid.JAPIGroup;
import com.norlelor.universalapi.wrapper.javawrapperforandroid.JAPIGroupConfig;
import com.norlelor.universalapi.wrapper.javawrapperforandroid.JAPIInitializeDataType;
import com.norlelor.universalapi.wrapper.javawrapperforandroid.JAPIItemCallback;
import com.norlelor.universalapi.wrapper.javawrapperforandroid.JAPIItemConfig;

import java.util.Vector;

//登录用户历史记录API
public final class UserHistoryApi extends BaseUniversalApi
{
	/**
	 * Keys passed to createAPIItem. Upload, clear and delete repeat AnonymHistoryApi's strings but
	 * are registered in this separate group.
	 */
	public static final class UserApiNames
	{
		private static String uploadName = "uploadHistory";
		private static String mergeName = "mergeHistory";
		private static String clearName = "clearHistory";
		private static String historyListName = "historyList";
		private static String deleteName = "deleteHistory";
	}

	private static JAPIGroup userGroup = null;

	@Override
	protected final void initGroup()
	{
		if (userGroup == null)
		{
			String domain = replaceDomain("user-history.example");
			JAPIGroupConfig groupConfig = null;
			// The order of the checks matters. A server string containing "staging" forces plain
			// http with no certificate, even when one is cached, and only otherwise does the
			// certificate decide. For example, a server of "api-staging" gives http, while another
			// server with a cached certificate gives https with the certificate path.
			if (TVApiConfig.get().getServer().contains("staging"))
			{
				groupConfig = new JAPIGroupConfig(domain, "http", false, "", 2, 10000L, 15000L);
			}
			else if (CertFiles.isCertCached())
			{
				groupConfig = new JAPIGroupConfig(domain, "https", true, CertFiles.getCertPath(), 2, 10000L, 15000L);
				ApiLog.log("HistoryUniversalApi", "cert file exists");
			}
			else
			{
				groupConfig = new JAPIGroupConfig(domain, "https", false, "", 2, 10000L, 15000L);
			}
			// Must be assigned before the add calls below, since each of them registers its item
			// on userGroup.
			userGroup = new JAPIGroup(groupConfig, null, getHttpDnsStrategy());

			addUploadItem();
			addMergeItem();
			addClearItem();
			addHistoryListItem();
			addDeleteItem();
		}
	}

	@Override
	public final JAPIGroup getGroup()
	{
		return userGroup;
	}

	private static void addUploadItem()
	{
		JAPIItemConfig config = new JAPIItemConfig("apis/tv/user/setrc.action?terminalId=52&auth=%s&tvId=%s&videoPlayTime=%s&agent_type=%s", JAPIInitializeDataType.APIRequestType.APIRequestType_GET, false, false, 0, true, true, true, true);
		JAPIItemCallback callback = new JAPIItemCallback()
		{
			@Override
			public final Vector<String> buildUrlParameters(Vector<String> parameters)
			{
				return parameters;
			}
		};
		userGroup.createAPIItem(UserApiNames.uploadName, config, callback);
	}

	private static void addMergeItem()
	{
		// The only template in this group that takes both auth and ckuid, the keys used by this
		// group and by AnonymHistoryApi respectively. Slot order is auth, ckuid, agent_type.
		JAPIItemConfig config = new JAPIItemConfig("apis/tv/user/merge.action?terminalId=52&auth=%s&ckuid=%s&agent_type=%s", JAPIInitializeDataType.APIRequestType.APIRequestType_GET, false, false, 0, true, true, true, true);
		JAPIItemCallback callback = new JAPIItemCallback()
		{
			@Override
			public final Vector<String> buildUrlParameters(Vector<String> parameters)
			{
				return parameters;
			}
		};
		userGroup.createAPIItem(UserApiNames.mergeName, config, callback);
	}

	private static void addClearItem()
	{
		// Differs from the delete template only by the fixed empty=1 and the absence of tvId.
		// Slots are auth, then agent_type.
		JAPIItemConfig config = new JAPIItemConfig("apis/tv/user/delrc.action?terminalId=52&auth=%s&empty=1&agent_type=%s", JAPIInitializeDataType.APIRequestType.APIRequestType_GET, false, false, 0, true, true, true, true);
		JAPIItemCallback callback = new JAPIItemCallback()
		{
			@Override
			public final Vector<String> buildUrlParameters(Vector<String> parameters)
			{
				return parameters;
			}
		};
		userGroup.createAPIItem(UserApiNames.clearName, config, callback);
	}

	private static void addHistoryListItem()
	{
		// Six slots in the order auth, pageNum, pageSize, vp, only_long, agent_type, while
		// terminalId and dp are fixed. For example, page 1 with size 20 yields
		// pageNum=1&pageSize=20 in the second and third positions.
		JAPIItemConfig config = new JAPIItemConfig("apis/tv/user/getallrc.action?terminalId=52&dp=1&auth=%s&pageNum=%s&pageSize=%s&vp=%s&only_long=%s&agent_type=%s", JAPIInitializeDataType.APIRequestType.APIRequestType_GET, false, false, 0, true, true, true, true);
		JAPIItemCallback callback = new JAPIItemCallback()
		{
			@Override
			public final Vector<String> buildUrlParameters(Vector<String> parameters)
			{
				return parameters;
			}
		};
		userGroup.createAPIItem(UserApiNames.historyListName, config, callback);
	}

	private static void addDeleteItem()
	{
		// Unlike AnonymHistoryApi's delete template, this one has no com=1. Slots are auth, tvId,
		// agent_type.
		JAPIItemConfig config = new JAPIItemConfig("apis/tv/user/delrc.action?terminalId=52&auth=%s&tvId=%s&agent_type=%s", JAPIInitializeDataType.APIRequestType.APIRequestType_GET, false, false, 0, true, true, true, true);
		JAPIItemCallback callback = new JAPIItemCallback()
		{
			@Override
			public final Vector<String> buildUrlParameters(Vector<String> parameters)
			{
				return parameters;
			}
		};
		userGroup.createAPIItem(UserApiNames.deleteName, config, callback);
	}
}
