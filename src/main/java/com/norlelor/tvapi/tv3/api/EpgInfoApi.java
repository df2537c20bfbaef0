package com.norlelor.tvapi.tv3.api;

import com.norlelor.tvapi.tv3.Api;
import com.norlelor.tvapi.tv3.ApiException;
import com.norlelor.tvapi.tv3.ApiResult;
import com.norlelor.tvapi.tv3.IApiCallback;
import com.norlelor.tvapi.tv3.api2.ApiGroupProvider;
import com.norlelor.tvapi.tv3.api2.ApiManager;
import com.norlelor.tvapi.tv3.cache.ApiDataCache;
import com.norlelor.universalapi.wrapper.javawrapperforandroid.JAPIGroup;
import com.norlelor.universalapi.wrapper.javawrapperforandroid.JAPIResult;

import java.util.Vector;

/**
 * Requests "epginfo" with one caller value plus the cached DRM flag.
 */
public final class EpgInfoApi<T extends ApiResult> extends Api<T> {

	public EpgInfoApi(Class<T> type) {
		super(type);
	}

	@Override
	protected final void executeAsync(IApiCallback<T> callback, String... params) {
		// One parameter only; anything else reports code 0 without calling.
		if (params != null && params.length == 1) {
			int id = nextRequestId();
			Vector<String> param = new Vector<>(2);
			param.add(params[0]);
			// The flag is read at call time and sent as a string, so the request follows the
			// current registration cache.
			param.add(String.valueOf(ApiDataCache.getRegisterDataCache().getDrmEnableFlag()));
			JAPIGroup jApiGroup = ((ApiGroupProvider) ApiManager.getInstance().getApiGroupProvider()).getGroup();
			JAPIResult result = new JAPIResult();
			jApiGroup.callSync("epginfo", param, result);
			logResult("EpgInfoApi", id, result);
			handleResultWithLog(result, callback);
		} else {
			callback.onException(new ApiException(0, new Exception("params list size should be 1")));
		}
	}
}
