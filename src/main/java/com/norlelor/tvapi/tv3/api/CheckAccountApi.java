package com.norlelor.tvapi.tv3.api;

import com.norlelor.tvapi.log.ApiLog;
import com.norlelor.tvapi.tv3.Api;
import com.norlelor.tvapi.tv3.ApiException;
import com.norlelor.tvapi.tv3.ApiResult;
import com.norlelor.tvapi.tv3.IApiCallback;
import com.norlelor.tvapi.tv3.TVApiConfig;
import com.norlelor.tvapi.tv3.api2.ApiManager;
import com.norlelor.tvapi.tv3.api2.PassportApi;
import com.norlelor.tvapi.tv3.util.ApiParamEncoder;
import com.norlelor.universalapi.wrapper.javawrapperforandroid.JAPIGroup;
import com.norlelor.universalapi.wrapper.javawrapperforandroid.JAPIResult;

import java.util.Vector;

/**
 * 账户检测的API实现类
 */
public final class CheckAccountApi<T extends ApiResult> extends Api<T> {
	public CheckAccountApi(Class<T> cls) {
		super(cls);
	}

	@Override
	protected final void executeAsync(IApiCallback<T> callback, String... params) {
		// params[0] is sent first and params[1] fifth, around the agent type, passport id and
		// source.
		if (params == null || params.length != 2) {
			callback.onException(new ApiException(0, new Exception("params should not be null")));
			return;
		}

		JAPIGroup group = ((PassportApi) ApiManager.getInstance().getGroupProvider1()).getGroup();
		String agenttype = TVApiConfig.get().getAgenttype();
		Vector<String> parameters = new Vector<String>(5);
		parameters.add(params[0]);
		parameters.add(agenttype);
		parameters.add(TVApiConfig.get().getPassportId());
		parameters.add(TVApiConfig.get().getSrc());
		parameters.add(params[1]);
		// The signature covers the five values already in the list, in this order. qdsc is
		// appended afterwards, so it and anything added later stay outside the signature.
		String qdsc = ApiParamEncoder.sign(parameters);
		ApiLog.log("CheckAccountApi", "qdsc=" + qdsc);
		parameters.add(qdsc);

		JAPIResult heResult = new JAPIResult();
		group.callSync("check_account", parameters, heResult);

		// The request id is drawn only here, after the call, and is used just for logging.
		logResult("CheckAccountApi", nextRequestId(), heResult);

		handleStrictResult(heResult, callback);
	}
}
