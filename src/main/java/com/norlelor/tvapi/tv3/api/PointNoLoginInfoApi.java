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
 * Sends execute_task_nologin_info through the community group.
 */
public final class PointNoLoginInfoApi<T extends ApiResult> extends Api<T> {

	public PointNoLoginInfoApi(Class<T> clz) {
		super(clz);
	}
	
	@Override
	protected final void executeAsync(IApiCallback<T> callback,	String ... args) {
		// Needs exactly one arg. Config fills the rest, giving four parameters: args[0], agent
		// type, apk version and passport id.
		if (args == null || args.length != 1) {
			callback.onException(new ApiException(0, new Exception("params size should be 3")));
			return;
		}
		
		int id = nextRequestId();
		final JAPIGroup group = ((CommunityApi)ApiManager.getInstance().getCommunityGroupProvider()).getGroup();
		final String agentType = TVApiConfig.get().getAgenttype();
		final String apkVersion = TVApiConfig.get().getApkVersion();
		
		Vector<String> params = new Vector<String>(4);
		params.add(args[0]);
		params.add(agentType);
		params.add(apkVersion);
		params.add(TVApiConfig.get().getPassportId());
		
		JAPIResult result = new JAPIResult();
		group.callSync("execute_task_nologin_info", params, result);
		
		logResult("PointNoLoginInfoApi", id, result);
		
		handleStrictResult(result, callback);
	}

}
