/*
 * Lazily builds a shared group holding one history-upload item, setrc, whose calls carry an auth
 * value. Unlike the other history groups, the certificate check here chooses the host as well as
 * the scheme. A cached certificate selects an https host with that certificate, and otherwise a
 * different host over plain http is used. getGroup returns the static group, or null before
 * initGroup.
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

//历史记录L域名API
public final class LRcdHistoryApi extends BaseUniversalApi
{
	public static final class LRcdApiNames
	{
		private static String setrcName = "setrc";
	}

	/**
	 * Static and shared by all instances; it stays null until initGroup assigns it.
	 */
	private static JAPIGroup lRcdGroup = null;
	private String host;

	@Override
	public final JAPIGroup getGroup()
	{
		return lRcdGroup;
	}

	@Override
	protected synchronized final void initGroup()
	{
		if (lRcdGroup == null)
		{
			JAPIGroupConfig groupConfig;
			// Switching away from the certificate changes two things at once, the scheme to http
			// and the domain to a separate host.
			if (CertFiles.isCertCached())
			{
				String domain = replaceDomain("user-history.example");
				groupConfig = new JAPIGroupConfig(domain, "https", true, CertFiles.getCertPath(), 2, 10000L, 15000L);
				ApiLog.log("LRcdUniversalApi", "cert file exists");
			}
			else
			{
				String domain = replaceDomain("user-history-http.example");
				groupConfig = new JAPIGroupConfig(domain, "http", false, "", 2, 10000L, 15000L);
			}
			lRcdGroup = new JAPIGroup(groupConfig, null, getHttpDnsStrategy());

			addSetrcItem();
		}
	}
	
	private static void addSetrcItem()
	{
		// Five slots in the order auth, tvid, videoPlayTime, terminalId, agent_type. In the other
		// history groups terminalId is fixed in the template, but here the caller supplies it. The
		// last two flags are false where those groups pass true.
		JAPIItemConfig config = new JAPIItemConfig(
		        "apis/tv/user/setrc.action?auth=%s&tvid=%s&videoPlayTime=%s&terminalId=%s&agent_type=%s", 
		        JAPIInitializeDataType.APIRequestType.APIRequestType_GET, false, false, 0, true, true, false, false);
		JAPIItemCallback callback = new JAPIItemCallback()
		{
			@Override
			public final Vector<String> buildUrlParameters(Vector<String> parameters)
			{
				return parameters;
			}
		};
		lRcdGroup.createAPIItem(LRcdApiNames.setrcName, config, callback);
	}
}
