package com.norlelor.tvapi.tv3.api;

import com.norlelor.tvapi.crypto.StringUtils2;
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
 * Reports a completed point task. Callers pass three values in order: task code, site id, qipu id.
 */
public final class PointTaskCompleteApi<T extends ApiResult> extends Api<T> {

	public PointTaskCompleteApi(Class<T> cls) {
		super(cls);
	}

	@Override
	protected final void executeAsync(IApiCallback<T> callback, String... params) {
		// A wrong count is reported with code 0 before a request id is taken or any request is
		// sent.
		if (params == null || params.length != 3) {
			callback.onException(new ApiException(0, new Exception("params size should be 3")));
			return;
		}
		int callId = nextRequestId();
		JAPIGroup group = ((CommunityApi) ApiManager.getInstance().getCommunityApi()).getGroup();
		String agentType = TVApiConfig.get().getAgenttype();
		String version = TVApiConfig.get().getApkVersion();
		// The call receives eight positional entries. Every slot is filled even when its value is
		// unused, so later entries keep their positions.
		Vector<String> listParam = new Vector<String>(3);
		// 任务代号(taskCode)
		listParam.add(params[0]);
		// 加分频道(siteId)
		listParam.add(params[1]);
		// 免登加分cuid, 仅在siteId为空时传入
		if (StringUtils2.isAllEmpty(params[1])) {
			// The passport id is sent only when the site id is empty.
			listParam.add(TVApiConfig.get().getPassportId());
		} else {
			// With a site id present, an empty string holds the cuid slot.
			listParam.add("");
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
		listParam.add(params[2]);

		JAPIResult jRst = new JAPIResult();
		group.callSync("task_complete", listParam, jRst);
		logRequestSummary("PointTaskCompleteApi", callId, jRst);

		handleStrictResult(jRst, callback);
	}

}
