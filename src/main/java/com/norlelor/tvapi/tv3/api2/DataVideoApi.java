/*
 * Creates, once, the shared group for the video data host with its single GET item "f4v", mapped
 * to path v/f4v. getGroup returns that group and is null before initGroup has run.
 */
package com.norlelor.tvapi.tv3.api2;

import com.norlelor.tvapi.crypto.CertFiles;
import com.norlelor.tvapi.log.ApiLog;
import com.norlelor.universalapi.wrapper.javawrapperforandroid.JAPIGroup;
import com.norlelor.universalapi.wrapper.javawrapperforandroid.JAPIGroupConfig;
import com.norlelor.universalapi.wrapper.javawrapperforandroid.JAPIInitializeDataType;
import com.norlelor.universalapi.wrapper.javawrapperforandroid.JAPIItemConfig;

//视频数据API: the f4v switch
public final class DataVideoApi extends BaseUniversalApi
{
	private static JAPIGroup group = null;

	@Override
	protected final synchronized void initGroup()
	{
		if (group == null)
		{
			String domain = replaceDomain("data.video.itvvendor.example");
			JAPIGroupConfig groupConfig;
			// The cert is used when cached at first init; the choice is not revisited on later
			// calls.
			if (CertFiles.isCertCached())
			{
				groupConfig = new JAPIGroupConfig(domain, "https", true, CertFiles.getCertPath(), 2, 10000L, 15000L);
				ApiLog.log("DataVideoUniversalApi", "cert file exists");
			}
			else
			{
				groupConfig = new JAPIGroupConfig(domain, "https", false, "", 2, 10000L, 15000L);
			}
			group = new JAPIGroup(groupConfig, null, getHttpDnsStrategy());
			JAPIItemConfig f4vConfig = new JAPIItemConfig("v/f4v", JAPIInitializeDataType.APIRequestType.APIRequestType_GET, false, false, 0, true, true, false, false);
			// This item is registered without a URL callback, unlike the community items.
			group.createAPIItem("f4v", f4vConfig);
		}
	}

	@Override
	public final JAPIGroup getGroup()
	{
		return group;
	}
}
