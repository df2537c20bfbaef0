package com.norlelor.tvapi.tv3.api;

import com.norlelor.tvapi.tv3.Api;
import com.norlelor.tvapi.tv3.ApiException;
import com.norlelor.tvapi.tv3.ApiResult;
import com.norlelor.tvapi.tv3.IApiCallback;
import com.norlelor.tvapi.tv3.TVApiConfig;
import com.norlelor.tvapi.tv3.api2.ApiManager;
import com.norlelor.tvapi.tv3.cache.ApiDataCache;
import com.norlelor.universalapi.wrapper.javawrapperforandroid.JAPIGroup;
import com.norlelor.universalapi.wrapper.javawrapperforandroid.JAPIResult;

import java.util.Vector;

/**
 * Requests a recommended message. The passport id is added ahead of the three caller values, so
 * callers pass only three.
 */
public final class RecMessageApi<T extends ApiResult> extends Api<T> {

	public RecMessageApi(Class<T> cls) {
		super(cls);
	}

	@Override
	protected final void executeAsync(IApiCallback<T> callback, String... strArgs) {
		// Any count other than three is reported with code 0 before a request is sent.
		if (strArgs == null || strArgs.length != 3) {
			callback.onException(new ApiException(0, new Exception("params list size should be 3")));
			return;
		}
		int callId = nextRequestId();
		//uid qipuid agentype ver drm
		Vector<String> listParam = new Vector<String>(5);

		listParam.add(TVApiConfig.get().getPassportId());
		listParam.add(strArgs[0]);
		listParam.add(strArgs[1]);
		listParam.add(strArgs[2]);
		int enable = ApiDataCache.getRegisterDataCache().getDrmEnableFlag();
		// The DRM flag is read from the register cache on each call and sent last as a number.
		listParam.add(String.valueOf(enable));

		JAPIResult jRst = new JAPIResult();

		JAPIGroup group = ((com.norlelor.tvapi.tv3.api2.ApiGroupProvider) (ApiManager.getInstance().getApiGroupProvider()))
				.getGroup();
		group.callSync("rec_message", listParam, jRst);

		logResult("RecMessageApi", callId, jRst);

		handleResult(jRst, callback);
	}

}
