package com.norlelor.tvapi.tv3.api;

import com.alibaba.fastjson.JSONException;
import com.norlelor.tvapi.log.TVApiRecordLog;
import com.norlelor.tvapi.tv3.Api;
import com.norlelor.tvapi.tv3.ApiException;
import com.norlelor.tvapi.tv3.ApiResult;
import com.norlelor.tvapi.tv3.IApiCallback;
import com.norlelor.tvapi.tv3.api2.ApiManager;
import com.norlelor.tvapi.tv3.api2.ApiGroupProvider;
import com.norlelor.tvapi.tv3.cache.ApiDataCache;
import com.norlelor.universalapi.wrapper.javawrapperforandroid.JAPIGroup;
import com.norlelor.universalapi.wrapper.javawrapperforandroid.JAPIResult;

import java.util.Vector;

/**
 * Calls play_check; a result code other than empty or "0" is reported as an error.
 */
public final class PlayCheckApi<T extends ApiResult> extends Api<T> {
	public PlayCheckApi(Class<T> clz) {
		super(clz);
	}
	
	@Override
	protected final void executeAsync(IApiCallback<T> callback, String ... args) {
		// Needs exactly one arg. The drm flag is appended as the second parameter.
		if (args == null || args.length != 1) {
			callback.onException(new ApiException(0, new Exception("params list size should be 2")));
			return;
		}
		
		int id = nextRequestId();

		Vector<String> params = new Vector<String>(2);
		params.add(args[0]);
		params.add(String.valueOf(ApiDataCache.getRegisterDataCache().getDrmEnableFlag()));
		
		final JAPIGroup group = ((ApiGroupProvider)ApiManager.getInstance().getPlayGroupProvider()).getGroup();
		JAPIResult result = new JAPIResult();
		group.callSync("play_check", params, result);
		
		logResult("PlayCheckApi", id, result);
		
		int code = result.getHttpCode();
		// Code 0 is reported as a network error (-50). It is recorded with addTVApiLogRecordLog
		// rather than saveLogs.
		if (code == 0) {
			TVApiRecordLog.addTVApiLogRecordLog(result.getUrl(), result.getResponse());
			callback.onException(new ApiException(-50, new Exception("network error!")));
		} else if (code == 200) {
			try {
				T apiResult = parseResponse(result.getResponse());
				// A null parse result falls through to the error branch with an empty result code.
				if (apiResult != null && (apiResult.code == null || apiResult.code.isEmpty() || apiResult.code.equals("0")))
				{
					callback.onSuccess(apiResult);
					
					// On success the log is saved only after the callback has run.
					TVApiRecordLog.saveLogs(result.getUrl(), result.getResponse(), apiResult.code);
				}else{
					TVApiRecordLog.saveLogs(result.getUrl(), result.getResponse(), apiResult != null ? apiResult.code : "");
					callback.onException(new ApiException(code, apiResult != null ? apiResult.code : "", new Exception("http code = " + code)));
				}
				
			} catch (JSONException e) {
				// A parse failure reports "-100" and is logged with an empty code.
				TVApiRecordLog.saveLogs(result.getUrl(), result.getResponse(), "");
				callback.onException(new ApiException(code, "-100", new Exception("json parse error!")));
			}
		} else {
			// For any other http code, that code is used as the logged code.
			TVApiRecordLog.saveLogs(result.getUrl(), result.getResponse(), String.valueOf(code));
			callback.onException(new ApiException(code, new Exception("http code = " + code)));
		}
	}
}
