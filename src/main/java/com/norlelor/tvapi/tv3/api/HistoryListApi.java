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
 * Requests "historyList" via the user-history group with five caller values followed by the agent
 * type.
 */
public final class HistoryListApi<T extends ApiResult> extends Api<T> {
	public HistoryListApi(Class<T> type) {
		super(type);
	}
	
	@Override
	protected final void executeAsync(IApiCallback<T> callback, String... params) {
		// Exactly five values are required; null or any other count reports code 0 without
		// calling.
		if (params == null || params.length != 5) {
			callback.onException(new ApiException(0, new Exception("params should not be null")));
		} else {
			int id = nextRequestId();
			JAPIGroup jApiGroup = ((UserHistoryApi) ApiManager.getInstance().getUserHistoryApi()).getGroup();
			String agenttype = TVApiConfig.get().getAgenttype();
			Vector<String> realParam = new Vector<String>(6);
			realParam.add(params[0]);
			realParam.add(params[1]);
			realParam.add(params[2]);
			realParam.add(params[3]);
			realParam.add(params[4]);
			// Agent type goes sixth, after all caller values.
			realParam.add(agenttype);
			JAPIResult result = new JAPIResult();
			jApiGroup.callSync("historyList", realParam, result);
			logRequestSummary("HistoryListApi", id, result);
			/*是否包含后台返回的错误码*/
			handleStrictResult(result, callback);
		}
	}
}
