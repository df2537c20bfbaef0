package com.norlelor.tvapi.tv3.api;

import com.alibaba.fastjson.JSONException;
import com.norlelor.tvapi.log.TVApiRecordLog;
import com.norlelor.tvapi.tv3.Api;
import com.norlelor.tvapi.tv3.ApiException;
import com.norlelor.tvapi.tv3.ApiResult;
import com.norlelor.tvapi.tv3.IApiCallback;
import com.norlelor.tvapi.tv3.PlatformManager;
import com.norlelor.tvapi.tv3.TVApiConfig;
import com.norlelor.tvapi.tv3.cache.ApiDataCache;
import com.norlelor.tvapi.tv3.result.PageInfoResult;
import com.norlelor.universalapi.wrapper.javawrapperforandroid.JAPIGroup;
import com.norlelor.universalapi.wrapper.javawrapperforandroid.JAPIResult;

import java.util.Vector;

/**
 * Sends page_data through apiHelper's group. Caller args are mixed with config values at fixed
 * positions.
 */
public final class PageInfoApi<T extends ApiResult> extends Api<T> {
	public PageInfoApi(Class<T> clz) {
		super(clz);
	}
	
	@Override
	protected final void executeAsync(IApiCallback<T> callback, String ... args) {
		int id = nextRequestId();
		// Needs at least 30 args, and args[0..29] are copied in order. With the four config values
		// added, the list holds 34 entries, or 35 with the optional extra.
		if (args == null || args.length < 30) {
			callback.onException(new ApiException(0, new Exception("params are wrong")));
			return;
		}
		
		final JAPIGroup group = apiHelper.getGroup();
		
		Vector<String> params = new Vector<String>(34);
		params.add(args[0]);
		params.add(args[1]);
		params.add(args[2]);
		params.add(args[3]);
		params.add(args[4]);
		params.add(args[5]);
		params.add(TVApiConfig.get().getPassportId());
		params.add(args[6]);
		params.add(args[7]);
		params.add(String.valueOf(ApiDataCache.getRegisterDataCache().getDrmEnableFlag()));
		params.add(args[8]);
		params.add(args[9]);
		params.add(args[10]);
		params.add(args[11]);
		params.add(TVApiConfig.get().getSrc());//src
		params.add(args[12]);
		params.add(args[13]);
		params.add(args[14]);
		if (PlatformManager.isTWPlatform()) {
			params.add("tw");
		} else {
			params.add("cn");
		}// region, value is cn or tw
		params.add(args[15]);
		params.add(args[16]);
		params.add(args[17]);
		params.add(args[18]);
		params.add(args[19]);
		
		params.add(args[20]);
		params.add(args[21]);
		params.add(args[22]);
		params.add(args[23]);
		params.add(args[24]);
		params.add(args[25]);
		params.add(args[26]);
		params.add(args[27]);
		params.add(args[28]);
		params.add(args[29]);
		
		// optional extra parameter, always taken from the end
		if (args.length > 30) {
			params.add(args[args.length - 1]);
		}
		
		JAPIResult result = new JAPIResult();
		group.callSync("page_data", params, result);
		
		logRequestSummary("PageInfoApi", id, result);
		
		int code = result.getHttpCode();
		// Http code 0 is reported as a network error with code -50. On this branch
		// handleUnauthorized gets the api code, not the http code.
		if (code == 0) {
			TVApiRecordLog.saveLogs(result.getUrl(), result.getResponse(), String.valueOf(code));
			callback.onException(new ApiException(-50, new Exception("network error!")));
			
			handleErrorCode(result.getApiCode());
		} else if (code == 200) {
			// The raw response text is passed on in a PageInfoResult. The raw cast lets onSuccess
			// accept it whatever T is.
			try {
				PageInfoResult pageInfoResult = new PageInfoResult();
				pageInfoResult.result = result.getResponse();
					
				((IApiCallback) callback).onSuccess(pageInfoResult);
					
			} catch (JSONException e) {
				TVApiRecordLog.saveLogs(result.getUrl(), result.getResponse(), String.valueOf(code));
				callback.onException(new ApiException(code, "-100", new Exception("json parse error!")));
			}
		} else {
			logResponseBody("PageInfoApi", id, result);

			TVApiRecordLog.saveLogs(result.getUrl(), result.getResponse(), String.valueOf(code));
			callback.onException(new ApiException(code, new Exception("http code = " + code)));
			
			// For any other http code, handleUnauthorized gets the http code itself.
			handleUnauthorized(code);
		}
	}
}
