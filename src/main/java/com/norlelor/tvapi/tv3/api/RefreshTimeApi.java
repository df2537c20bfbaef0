package com.norlelor.tvapi.tv3.api;

import com.norlelor.tvapi.tv3.Api;
import com.norlelor.tvapi.tv3.ApiResult;
import com.norlelor.tvapi.tv3.IApiCallback;
import com.norlelor.tvapi.tv3.api2.ApiManager;
import com.norlelor.universalapi.wrapper.javawrapperforandroid.JAPIGroup;
import com.norlelor.universalapi.wrapper.javawrapperforandroid.JAPIResult;

/**
 * Calls "refresh_time" with no arguments; any strArgs passed in are ignored.
 */
public final class RefreshTimeApi<T extends ApiResult> extends Api<T> {

	public RefreshTimeApi(Class<T> cls) {
		super(cls);
	}

	@Override
	protected final void executeAsync(IApiCallback<T> callback, String... strArgs) {
		int callId = nextRequestId();
		
		JAPIGroup group = ((com.norlelor.tvapi.tv3.api2.ApiGroupProvider)(ApiManager.getInstance().getApiGroupProvider())).getGroup();

		JAPIResult jRst = new JAPIResult();

		// This overload sends no parameter list because the call takes none.
		group.callSync("refresh_time", jRst);

		logResult("RefreshTimeApi", callId, jRst);

		handleResult(jRst, callback);
	}

}
