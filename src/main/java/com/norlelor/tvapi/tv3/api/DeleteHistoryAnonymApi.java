package com.norlelor.tvapi.tv3.api;

import com.norlelor.tvapi.tv3.Api;
import com.norlelor.tvapi.tv3.ApiException;
import com.norlelor.tvapi.tv3.ApiResult;
import com.norlelor.tvapi.tv3.IApiCallback;
import com.norlelor.tvapi.tv3.TVApiConfig;
import com.norlelor.tvapi.tv3.api2.AnonymHistoryApi;
import com.norlelor.tvapi.tv3.api2.ApiManager;
import com.norlelor.universalapi.wrapper.javawrapperforandroid.JAPIGroup;
import com.norlelor.universalapi.wrapper.javawrapperforandroid.JAPIResult;

import java.util.Vector;

/**
 * Sends "deleteHistory" through the anonymous-history group. The user-history variant builds the
 * same three-value list.
 */
public final class DeleteHistoryAnonymApi<T extends ApiResult> extends Api<T> {
	public DeleteHistoryAnonymApi(Class<T> type) {
		super(type);
	}

	@Override
	protected final void executeAsync(IApiCallback<T> callback, String... params) {
		// Needs exactly two values; null or another count reports code 0 without calling.
		if (params == null || params.length != 2) {
			callback.onException(new ApiException(0, new Exception("params should not be null")));
		} else {
			int id = nextRequestId();
			JAPIGroup jApiGroup = ((AnonymHistoryApi) ApiManager.getInstance().getAnonymHistoryApi()).getGroup();
			String agenttype = TVApiConfig.get().getAgenttype();
			Vector<String> realParam = new Vector<String>(3);
			realParam.add(params[0]);
			realParam.add(params[1]);
			// The configured agent type is always appended last, after the two caller values.
			realParam.add(agenttype);
			JAPIResult result = new JAPIResult();
			jApiGroup.callSync("deleteHistory", realParam, result);
			logRequestSummary("DeleteHistoryAnonymApi", id, result);
			/*是否包含后台返回的错误码*/
			handleStrictResult(result, callback);
		}
	}
}
