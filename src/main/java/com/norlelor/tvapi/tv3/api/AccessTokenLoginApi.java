package com.norlelor.tvapi.tv3.api;

import com.norlelor.tvapi.tv3.Api;
import com.norlelor.tvapi.tv3.ApiException;
import com.norlelor.tvapi.tv3.ApiResult;
import com.norlelor.tvapi.tv3.IApiCallback;
import com.norlelor.tvapi.tv3.TVApiConfig;
import com.norlelor.tvapi.tv3.api2.ApiManager;
import com.norlelor.tvapi.tv3.api2.PassportApi;
import com.norlelor.universalapi.wrapper.javawrapperforandroid.JAPIGroup;
import com.norlelor.universalapi.wrapper.javawrapperforandroid.JAPIResult;

import java.util.Vector;

/**
 * Sends accesstoken_login through the passport group. The eight parameters are positional, so
 * reordering any add changes what the group receives.
 */
public final class AccessTokenLoginApi<T extends ApiResult> extends Api<T> {
	public AccessTokenLoginApi(Class<T> clz) {
		super(clz);
	}
	
	@Override
	protected final void executeAsync(IApiCallback<T> callback, String ... args) {
		// Needs exactly three args. args[0] goes first, and args[1] and args[2] are the last two
		// parameters.
		if (args == null || args.length != 3) {
			callback.onException(new ApiException(0, new Exception("params size should be 2")));
			return;
		}
		
		int id = nextRequestId();
		final JAPIGroup group = ((PassportApi)ApiManager.getInstance().getPassportGroupProvider()).getGroup();
		final String agentType = TVApiConfig.get().getAgenttype();
		final String apkType = TVApiConfig.get().getSrc();
		
		Vector<String> params = new Vector<String>(7);
		params.add(args[0]);
		params.add(agentType);
		//DVB projects send a fixed agent type
		if (TVApiConfig.get().isDVBProject()) {
			params.add("280");
		}else{
			params.add(agentType);
		}

		params.add(TVApiConfig.get().getApkVersion());
		params.add(TVApiConfig.get().getPassportId());
		params.add(apkType);
		params.add(args[1]);
		params.add(args[2]);
		
		JAPIResult result = new JAPIResult();
		group.callSync("accesstoken_login", params, result);
		
		logResult("AccessTokenLoginApi", id, result);
		
		handleStrictResult(result, callback);
	}

}
