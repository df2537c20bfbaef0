package com.norlelor.tvapi.tv3.api;

import com.norlelor.tvapi.tv3.Api;
import com.norlelor.tvapi.tv3.ApiException;
import com.norlelor.tvapi.tv3.ApiResult;
import com.norlelor.tvapi.tv3.IApiCallback;
import com.norlelor.tvapi.tv3.TVApiConfig;
import com.norlelor.tvapi.tv3.api2.ApiManager;
import com.norlelor.tvapi.tv3.api2.SubscriptionUniversalApi;
import com.norlelor.universalapi.wrapper.javawrapperforandroid.JAPIGroup;
import com.norlelor.universalapi.wrapper.javawrapperforandroid.JAPIResult;

import java.util.Vector;

public final class UnsubscribeApi<T extends ApiResult> extends Api<T> {

	public UnsubscribeApi(Class<T> clazz) {
		super(clazz);
	}

	@Override
	protected final void executeAsync(IApiCallback<T> callback, String... params) {
			// Exactly two params are required. Other counts fail with code 0 before the group is
			// fetched.
			if(params == null || params.length != 2) {
				callback.onException(new ApiException(0, new Exception("params should not be null")));
				return;
			}
			int requestId = nextRequestId();
			JAPIGroup group = ((SubscriptionUniversalApi)ApiManager.getInstance().getSubscriptionUniversalApi()).getGroup();
			String platform = TVApiConfig.get().getAgenttype();
			
			// Agent type goes last here, after the two caller values, three entries in all.
			Vector<String> vector = new Vector<String>(3);
			vector.add(params[0]);
			vector.add(params[1]);
			vector.add(platform);
			
			JAPIResult result = new JAPIResult();
			group.callSync("unSubscribe", vector, result);

            logRequestSummary("UnsubscribeApi", requestId, result);
			this.handleStrictResult(result, callback);
	}
}
