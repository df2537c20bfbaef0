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
 * Sends openid_login through the passport group. The seven parameters are positional, so their
 * order must match what the group expects.
 */
public final class OpenIdLoginApi<T extends ApiResult> extends Api<T> {
	public OpenIdLoginApi(Class<T> clz) {
		super(clz);
	}
	
	@Override
	protected final void executeAsync(IApiCallback<T> callback, String ... args) {
		// Needs exactly two args. args[0] goes first and args[1] last in the parameter list.
		if (args == null || args.length != 2) {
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
		// Agent type is sent twice, in the second and third slots.
		params.add(agentType);
		params.add(TVApiConfig.get().getApkVersion());
		params.add(TVApiConfig.get().getPassportId());
		params.add(apkType);
		params.add(args[1]);
		
		JAPIResult result = new JAPIResult();
		group.callSync("openid_login", params, result);
		
		logResult("OpenIDLoginApi", id, result);
		
		handleStrictResult(result, callback);
	}

}
