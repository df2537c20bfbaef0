package com.norlelor.tvapi.tv3.api;

import com.alibaba.fastjson.JSONException;
import com.norlelor.tvapi.tv3.Api;
import com.norlelor.tvapi.tv3.ApiException;
import com.norlelor.tvapi.tv3.ApiResult;
import com.norlelor.tvapi.tv3.IApiCallback;
import com.norlelor.tvapi.tv3.PlatformManager;
import com.norlelor.tvapi.tv3.TVApiConfig;
import com.norlelor.tvapi.tv3.api2.ApiManager;
import com.norlelor.tvapi.tv3.api2.ApiGroupProvider;
import com.norlelor.tvapi.tv3.cache.ApiDataCache;
import com.norlelor.tvapi.tv3.result.PageInfoResult;
import com.norlelor.universalapi.wrapper.javawrapperforandroid.JAPIGroup;
import com.norlelor.universalapi.wrapper.javawrapperforandroid.JAPIResult;

import java.util.Vector;

/**
 * Sends pageinfo_detail through the play group. The parameter layout follows PageInfoApi with
 * fewer caller slots.
 */
public final class PageInfoDetailApi<T extends ApiResult> extends Api<T> {
	public PageInfoDetailApi(Class<T> clz) {
		super(clz);
	}
	
	@Override
	protected final void executeAsync(IApiCallback<T> callback, String ... args) {
		// Needs at least 17 args. Only args[0..16] are used and any extras are dropped, so with
		// the four config values the list holds 21 entries.
		if (args == null || args.length < 17) {
			callback.onException(new ApiException(0, new Exception("params are wrong")));
			return;
		}
		
		int id = nextRequestId();
		final JAPIGroup group = ((ApiGroupProvider)ApiManager.getInstance().getPlayGroupProvider()).getGroup();
		
		Vector<String> params = new Vector<String>(21);
		params.add(args[0]);
		params.add(args[1]);
		params.add(args[2]);
		params.add(args[3]);
		params.add(args[4]);
		params.add(args[5]);
		params.add(TVApiConfig.get().getPassportId());//pid
		params.add(args[6]);
		params.add(args[7]);
		params.add(String.valueOf(ApiDataCache.getRegisterDataCache().getDrmEnableFlag()));
		params.add(args[8]);
		params.add(TVApiConfig.get().getSrc());
		params.add(args[9]);
		params.add(args[10]);
		params.add(args[11]);
		if (PlatformManager.isTWPlatform()) {
			params.add("tw");
		} else {
			params.add("cn");
		}// region, value is cn or tw
		
		params.add(args[12]);
		params.add(args[13]);
		params.add(args[14]);
		params.add(args[15]);
		params.add(args[16]);
		
		JAPIResult result = new JAPIResult();
		group.callSync("pageinfo_detail", params, result);
		
		logRequestSummary("PageInfoDetailApi", id, result);
		
		int code = result.getHttpCode();
		// No branch here saves logs or calls unauthorized handling.
		if (code == 0) {
			callback.onException(new ApiException(-50, new Exception("network error!")));
		} else if (code == 200) {
			// The raw response text is wrapped in a PageInfoResult. The raw cast lets onSuccess
			// take it whatever T is.
			try {
				PageInfoResult pageInfoResult = new PageInfoResult();
				pageInfoResult.result = result.getResponse();
					
				((IApiCallback) callback).onSuccess(pageInfoResult);
					
			} catch (JSONException e) {
				callback.onException(new ApiException(code, "-100", new Exception("json parse error!")));
			}
		} else {
			logResponseBody("PageInfoDetailApi", id, result);
			
			callback.onException(new ApiException(code, new Exception("http code = " + code)));
		}
	}
}
