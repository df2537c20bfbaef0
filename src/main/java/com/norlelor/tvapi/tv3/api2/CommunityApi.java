/*
 * Builds, once per process, the api group for the community host with its point-task, score and
 * lottery GET items, and hands it out through getGroup. initGroup must run before getGroup, which
 * returns null until then. The group lives in a static field, so all instances share one.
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

//积分任务与抽奖API
public final class CommunityApi extends BaseUniversalApi
{
	private static JAPIGroup group = null;

	@Override
	protected final synchronized void initGroup()
	{
		// The group is built only once; later calls keep the first group, including the domain and
		// cert choice made at that time.
		if (group == null)
		{
			String domain = replaceDomain("community.itvvendor.example");
			JAPIGroupConfig groupConfig;
			// The cached cert file is used only if present at first init; otherwise the group is
			// built with no cert path.
			if (CertFiles.isCertCached())
			{
				groupConfig = new JAPIGroupConfig(domain, "https", true, CertFiles.getCertPath(), 2, 10000L, 15000L);
				ApiLog.log("CommunityUniversalApi", "cert file exists");
			}
			else
			{
				groupConfig = new JAPIGroupConfig(domain, "https", false, "", 2, 10000L, 15000L);
			}
			// group must be assigned before addItem runs, since addItem registers each item on
			// this static field.
			group = new JAPIGroup(groupConfig, null, getHttpDnsStrategy());

			// Each %s is filled from the call's parameter vector in order; for example, task_list
			// takes seven values, taskCode first and qipuId last.
			addItem("execute_task_login_info", "task/api/login/info?authcookie=%s&userId=%s&taskCodes=%s&deviceId=%s");
			addItem("execute_task_nologin_info", "task/api/nologin/info?taskCodes=%s&agenttype=%s&version=%s&deviceId=%s");
			addItem("task_list", "task/api/list?taskCode=%s&cuid=%s&playPlatform=%s&playVersion=%s&platform=%s&version=%s&qipuId=%s");
			addItem("task_complete", "task/api/complete?taskCode=%s&siteId=%s&cuid=%s&playPlatform=%s&playVersion=%s&platform=%s&version=%s&qipuId=%s");
			addItem("score_add_login", "score/api/login/add?authcookie=%s&taskCode=%s&playPlatform=%s&playVersion=%s&platform=%s&version=%s&qipuId=%s&deviceId=%s");
			addItem("score_add_nologin", "score/api/nologin/add?taskCode=%s&cuid=%s&playPlatform=%s&playVersion=%s&platform=%s&version=%s&qipuId=%s");
			addItem("lottery_init", "lottery/api/init?code=%s&playPlatform=%s&playVersion=%s&platform=%s&version=%s");
			addItem("lottery_draw", "lottery/api/draw?code=%s&playPlatform=%s&playVersion=%s&platform=%s&version=%s&uid=%s&authcookie=%s&deviceId=%s&dfp=%s");
		}
	}

	@Override
	public final JAPIGroup getGroup()
	{
		return group;
	}

	private static void addItem(String name, String path)
	{
		// Every item is a GET, and the remaining flags are the same for all of them.
		JAPIItemConfig config = new JAPIItemConfig(path, JAPIInitializeDataType.APIRequestType.APIRequestType_GET, false, false, 0, true, true, false, false);
		// Identity hook: parameters reach the template unchanged, so callers must order them to
		// match the %s slots.
		JAPIItemCallback callback = new JAPIItemCallback()
		{
			@Override
			public final Vector<String> buildUrlParameters(Vector<String> parameters)
			{
				return parameters;
			}
		};
		group.createAPIItem(name, config, callback);
	}
}
