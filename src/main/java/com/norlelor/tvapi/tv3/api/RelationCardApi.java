package com.norlelor.tvapi.tv3.api;

import com.alibaba.fastjson.JSONException;
import com.norlelor.tvapi.tv3.Api;
import com.norlelor.tvapi.tv3.ApiException;
import com.norlelor.tvapi.tv3.ApiResult;
import com.norlelor.tvapi.tv3.IApiCallback;
import com.norlelor.tvapi.tv3.PlatformManager;
import com.norlelor.tvapi.tv3.TVApiConfig;
import com.norlelor.tvapi.tv3.api2.ApiGroupProvider;
import com.norlelor.tvapi.tv3.api2.ApiManager;
import com.norlelor.tvapi.tv3.cache.ApiDataCache;
import com.norlelor.tvapi.tv3.result.PageInfoResult;
import com.norlelor.universalapi.wrapper.javawrapperforandroid.JAPIGroup;
import com.norlelor.universalapi.wrapper.javawrapperforandroid.JAPIResult;

import java.util.Vector;

/**
 * ClassName: relation card
 *
 * @describe Manager logic class which does 'Interaction function card info'
 */
public final class RelationCardApi<T extends ApiResult> extends Api<T> {
	public RelationCardApi(Class<T> cls) {
    	   super(cls);
    }
	
	/**
	 * Get Interaction function card info; expects at least 17 params.
	 */
    @Override
    protected final void executeAsync(IApiCallback<T> callback, String... params) {
        // More than 17 params is accepted, but anything past index 16 is ignored.
        if (params == null || params.length < 17) {
            callback.onException(new ApiException(0, new Exception("params are wrong")));
            return;
        }
        
        // The id is taken before the call so that the summary and body logs for one request share
        // it.
        int reqId = nextRequestId();
        JAPIGroup group = ((ApiGroupProvider) (ApiManager.getInstance().getGroupProvider5())).getGroup();
        
        // 17 caller values plus passport id, drm flag, src and region code make 21 entries; the
        // capacity is only an initial size.
        Vector<String> versions = new Vector<>(18);
        
        versions.add(params[0]);
        versions.add(params[1]);
        versions.add(params[2]);
        versions.add(params[3]);
        // Config values sit at fixed positions between caller params, so adding or removing one
        // shifts every later argument.
        versions.add(TVApiConfig.get().getPassportId());
        versions.add(params[4]);
        versions.add(String.valueOf(ApiDataCache.getRegisterDataCache().getDrmEnableFlag()));//drm
        versions.add(params[5]);
        versions.add(params[6]);
        versions.add(params[7]);
        versions.add(params[8]);
        versions.add(TVApiConfig.get().getSrc());//src
        versions.add(params[9]);
        versions.add(params[10]);
        versions.add(params[11]);
        // The region code goes right after params[11] and is chosen by platform on each call.
        if (PlatformManager.isTWPlatform()) {
			versions.add("tw");
		} else {
			versions.add("cn");
		}
        versions.add(params[12]);
        versions.add(params[13]);
        versions.add(params[14]);
        versions.add(params[15]);
        versions.add(params[16]);
        
        JAPIResult japiResult = new JAPIResult();

        String apiName = "relation_card";
        group.callSync(apiName, versions, japiResult);
        
        logRequestSummary("RelationCardApi", reqId, japiResult);
        int httpCode = japiResult.getHttpCode();
        // A code of 0 means no HTTP response arrived and is reported as -50.
        if(httpCode == 0){
        	callback.onException(new ApiException(-50, new Exception("network error!")));
        }else if(httpCode == 200){
        	try {
        		// The raw response text is handed over unparsed; PageInfoResult need not be T,
        		// hence the raw callback cast.
        		PageInfoResult result1 = new PageInfoResult();
				result1.result = japiResult.getResponse();
				((IApiCallback) callback).onSuccess(result1);
			} catch (JSONException e) {
				callback.onException(new ApiException(httpCode,"-100", new Exception("json parse error!")));
			}
        }else{
        	// The body is logged only for non-zero, non-200 codes.
        	logResponseBody("RelationCardApi", reqId, japiResult);
        	callback.onException(new ApiException(httpCode, new Exception("http code = " + httpCode)));
        }
    }
}
