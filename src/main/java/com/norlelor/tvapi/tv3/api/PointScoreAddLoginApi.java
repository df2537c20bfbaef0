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
 * Sends score_add_login through the community group.
 */
public final class PointScoreAddLoginApi<T extends ApiResult> extends Api<T> {

	public PointScoreAddLoginApi(Class<T> clz) {
		super(clz);
	}
	
	@Override
	protected final void executeAsync(IApiCallback<T> callback,	String ... args) {
		// Needs exactly four args. args[0] and args[1] open the list, and args[2] and args[3]
		// close it.
		if (args == null || args.length != 4) {
			callback.onException(new ApiException(0, new Exception("params size should be 3")));
			return;
		}
		
		int id = nextRequestId();
		final JAPIGroup group = ((CommunityApi)ApiManager.getInstance().getCommunityGroupProvider()).getGroup();
		final String agentType = TVApiConfig.get().getAgenttype();
		final String apkVersion = TVApiConfig.get().getApkVersion();
		
		Vector<String> params = new Vector<String>(8);
		params.add(args[0]);
		params.add(args[1]);
		// Agent type and apk version are sent as a pair twice, filling slots three to six, for
		// eight parameters in all.
		params.add(agentType);
		params.add(apkVersion);
		params.add(agentType);
		params.add(apkVersion);

		params.add(args[2]);
		params.add(args[3]);
		
		JAPIResult result = new JAPIResult();
		group.callSync("score_add_login", params, result);
		
		logResult("PointScoreAddLoginApi", id, result);
		
		handleStrictResult(result, callback);
	}

}
