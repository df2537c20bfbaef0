package com.norlelor.tvapi.tv3.api;

import com.norlelor.tvapi.tv3.Api;
import com.norlelor.tvapi.tv3.ApiException;
import com.norlelor.tvapi.tv3.ApiResult;
import com.norlelor.tvapi.tv3.IApiCallback;
import com.norlelor.tvapi.tv3.api2.ApiGroupProvider;
import com.norlelor.tvapi.tv3.api2.ApiManager;
import com.norlelor.universalapi.wrapper.javawrapperforandroid.JAPIGroup;
import com.norlelor.universalapi.wrapper.javawrapperforandroid.JAPIResult;

import java.util.Vector;

public final class TinyUrlApi<T extends ApiResult> extends Api<T> {

	public TinyUrlApi(Class<T> clazz) {
		super(clazz);
	}

	@Override
	protected final void executeAsync(IApiCallback<T> callback, String... params) {
			
			// Exactly two params are required. Any other count fails with code 0 before a request
			// id is taken.
			if(params == null || params.length != 2) {
				callback.onException(new ApiException(0, new Exception("params should not be null")));
				return;
			}
			int requestId = nextRequestId();
			ApiGroupProvider provider = (ApiGroupProvider) ApiManager.getInstance().getApiGroupProvider();
			JAPIGroup group = provider.getGroup();
			
			Vector<String> vector = new Vector<String>(2);
			vector.add(params[0]);
			vector.add(params[1]);
			JAPIResult result = new JAPIResult();
			group.callSync("tinyurl", vector, result);

            logResult("TinyUrlApi", requestId, result);
			
			// Logging happens first, so failed calls are logged too. This uses handleResult, not
			// handleStrictResult as the other APIs here do.
			this.handleResult(result, callback);
	}
}
