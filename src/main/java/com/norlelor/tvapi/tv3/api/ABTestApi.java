package com.norlelor.tvapi.tv3.api;

import com.norlelor.tvapi.tv3.Api;
import com.norlelor.tvapi.tv3.ApiException;
import com.norlelor.tvapi.tv3.ApiResult;
import com.norlelor.tvapi.tv3.IApiCallback;
import com.norlelor.tvapi.tv3.TVApiConfig;
import com.norlelor.tvapi.tv3.api2.ApiGroupProvider;
import com.norlelor.tvapi.tv3.api2.ApiManager;
import com.norlelor.universalapi.wrapper.javawrapperforandroid.JAPIGroup;
import com.norlelor.universalapi.wrapper.javawrapperforandroid.JAPIResult;

import java.util.Vector;

/**
 * Calls "abtest" synchronously on the shared API group, sending the passport id followed by the
 * single caller value.
 */
public final class ABTestApi<T extends ApiResult> extends Api<T> {
	public ABTestApi(Class<T> type) {
		super(type);
	}
	
	@Override
	protected final void executeAsync(IApiCallback<T> callback, String... params) {
		// Exactly one parameter is required; null or any other count reports an ApiException with
		// code 0 and makes no call.
		if (params == null || params.length != 1) {
			callback.onException(new ApiException(0, new Exception("params list size should be 1")));
		} else {
			int id = nextRequestId();
			JAPIGroup jApiGroup = ((ApiGroupProvider) ApiManager.getInstance().getApiGroupProvider()).getGroup();
			Vector<String> realParam = new Vector<>(2);
			// Passport id goes first, so the caller value is second of two.
			realParam.add(TVApiConfig.get().getPassportId());
			realParam.add(params[0]);
			JAPIResult result = new JAPIResult();
			jApiGroup.callSync("abtest", realParam, result);
			logResult("ABTestApi", id, result);
			handleResult(result, callback);
		}
	}
}
