package com.norlelor.tvapi.tv3.api;

import com.norlelor.tvapi.tv3.Api;
import com.norlelor.tvapi.tv3.ApiException;
import com.norlelor.tvapi.tv3.ApiResult;
import com.norlelor.tvapi.tv3.IApiCallback;
import com.norlelor.tvapi.tv3.TVApiConfig;
import com.norlelor.tvapi.tv3.api2.ApiManager;
import com.norlelor.tvapi.tv3.api2.CommunityApi;
import com.norlelor.universalapi.wrapper.javawrapperforandroid.JAPIGroup;
import com.norlelor.universalapi.wrapper.javawrapperforandroid.JAPIResult;

import java.util.Vector;

/**
 * Sends the no-login score-add call. Callers pass exactly two values: the task code first, then
 * the qipu id.
 */
public final class PointScoreAddNoLoginApi<T extends ApiResult> extends Api<T> {

	public PointScoreAddNoLoginApi(Class<T> cls) {
		super(cls);
	}

	@Override
	protected final void executeAsync(IApiCallback<T> callback, String... params) {
		// A null array or any count other than two is reported through the callback with code 0,
		// and no request is sent.
		if (params == null || params.length != 2) {
			callback.onException(new ApiException(0, new Exception("params size should be 3")));
			return;
		}
		int callId = nextRequestId();
		JAPIGroup group = ((CommunityApi) ApiManager.getInstance().getCommunityApi()).getGroup();
		String agentType = TVApiConfig.get().getAgenttype();
		String version = TVApiConfig.get().getApkVersion();
		// Entries are positional. The same agent type and apk version fill both the play and
		// operate slots, and the passport id always goes second.
		Vector<String> listParam = new Vector<String>(7);
		// 任务代号(taskCode)
		listParam.add(params[0]);

		{
			//免登加分cuid
			listParam.add(TVApiConfig.get().getPassportId());
		}

		// 播发平台(playPlatform)
		listParam.add(agentType);

		// 播发版本(playVersion)
		listParam.add(version);

		// 操作平台(platform)
		listParam.add(agentType);

		// 操作版本(version)
		listParam.add(version);

		// 节目编号(qipuid)
		listParam.add(params[1]);

		JAPIResult jRst = new JAPIResult();
		group.callSync("score_add_nologin", listParam, jRst);
		logResult("PointScoreAddNoLoginApi", callId, jRst);

		handleStrictResult(jRst, callback);
	}

}
