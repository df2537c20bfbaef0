package com.norlelor.tvapi.tv3.api;

import com.alibaba.fastjson.JSONException;
import com.norlelor.tvapi.tv3.Api;
import com.norlelor.tvapi.tv3.ApiException;
import com.norlelor.tvapi.tv3.ApiResult;
import com.norlelor.tvapi.tv3.IApiCallback;
import com.norlelor.tvapi.tv3.api2.ApiManager;
import com.norlelor.tvapi.tv3.api2.DataVideoApi;
import com.norlelor.universalapi.wrapper.javawrapperforandroid.JAPIGroup;
import com.norlelor.universalapi.wrapper.javawrapperforandroid.JAPIResult;

/**
 * Requests "f4v" through the data-video group. It takes no parameters, so params is ignored.
 */
public final class F4VApi<T extends ApiResult> extends Api<T> {
	public F4VApi(Class<T> type) {
		super(type);
	}
	
	@Override
	protected final void executeAsync(IApiCallback<T> callback, String... params) {
		int id = nextRequestId();
		JAPIGroup jApiGroup = ((DataVideoApi) ApiManager.getInstance().getDataVideoApi()).getGroup();
		JAPIResult result = new JAPIResult();
		jApiGroup.callSync("f4v", result);
		logRequestSummary("F4VApi", id, result);
		/* 0-没有请求网络，网络异常，-50-返回网络异常  */
		int code = result.getHttpCode();
		// Code 0 means no HTTP response was received, and it is reported as -50.
		if (code == 0) {
			callback.onException(new ApiException(-50, new Exception("network error!")));
		} else if (code == 200) {
			try {
				callback.onSuccess(parseResponse(result.getResponse()));
			} catch (JSONException ignored) {
				// A 200 whose body fails to parse is reported with the HTTP code and "-100".
				callback.onException(new ApiException(code, "-100", new Exception("json parse error!")));
			}
		} else {
			// Any other status goes straight to onException without parsing the body.
			callback.onException(new ApiException(code, new Exception("http code = " + code)));
		}
	}
}
