package com.norlelor.tvapi.tv3.api;

import com.norlelor.tvapi.tv3.Api;
import com.norlelor.tvapi.tv3.ApiException;
import com.norlelor.tvapi.tv3.ApiResult;
import com.norlelor.tvapi.tv3.IApiCallback;
import com.norlelor.tvapi.tv3.TVApiConfig;
import com.norlelor.tvapi.tv3.api2.ApiManager;
import com.norlelor.tvapi.tv3.api2.UserHistoryApi;
import com.norlelor.universalapi.wrapper.javawrapperforandroid.JAPIGroup;
import com.norlelor.universalapi.wrapper.javawrapperforandroid.JAPIResult;

import java.util.Vector;

/**
 * Same request as the anonymous delete, but routed through the user-history group.
 */
public final class DeleteHistoryApi<T extends ApiResult> extends Api<T> {
	public DeleteHistoryApi(Class<T> type) {
		super(type);
	}

	@Override
	protected final void executeAsync(IApiCallback<T> callback, String... params) {
		// Exactly two caller values are required; null or other counts report code 0 and skip the
		// call.
		if (params == null || params.length != 2) {
			callback.onException(new ApiException(0, new Exception("params should not be null")));
		} else {
			int id = nextRequestId();
			JAPIGroup jApiGroup = ((UserHistoryApi) ApiManager.getInstance().getUserHistoryApi()).getGroup();
			String agenttype = TVApiConfig.get().getAgenttype();
			Vector<String> realParam = new Vector<String>(3);
			realParam.add(params[0]);
			realParam.add(params[1]);
			// Agent type comes third, after both caller values, e.g. [a, b, agenttype].
			realParam.add(agenttype);
			JAPIResult result = new JAPIResult();
			jApiGroup.callSync("deleteHistory", realParam, result);
			logRequestSummary("DeleteHistoryApi", id, result);
			/*是否包含后台返回的错误码*/
			handleStrictResult(result, callback);
		}
	}
}
