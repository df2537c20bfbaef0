package com.norlelor.tvapi.tv3.api;

import com.alibaba.fastjson.JSONException;
import com.norlelor.tvapi.tv3.Api;
import com.norlelor.tvapi.tv3.ApiException;
import com.norlelor.tvapi.tv3.ApiResult;
import com.norlelor.tvapi.tv3.IApiCallback;
import com.norlelor.tvapi.tv3.TVApiConfig;
import com.norlelor.tvapi.tv3.api2.ApiGroupProvider;
import com.norlelor.tvapi.tv3.api2.ApiManager;
import com.norlelor.tvapi.tv3.cache.ApiDataCache;
import com.norlelor.universalapi.wrapper.javawrapperforandroid.JAPIGroup;
import com.norlelor.universalapi.wrapper.javawrapperforandroid.JAPIResult;

import java.util.Vector;

/**
 * ClassName: ResGroupApi
 *
 * @describe Manager logic class which do the data requesting job
 */
public final class ResGroupApi<T extends ApiResult> extends Api<T> {

    public ResGroupApi(Class<T> cls) {
        super(cls);
    }

    /**
     * Requests the resource group; expects exactly 4 params.
     */
    @Override
    protected final void executeAsync(IApiCallback<T> callback, String... params) {
        // Any count other than four is reported through the callback and no call is made.
        if (params == null || params.length != 4) {
            callback.onException(new ApiException(0, new Exception("params size should be 4")));
            return;
        }

        JAPIGroup group = ((ApiGroupProvider) (ApiManager.getInstance().getGroupProvider5())).getGroup();
        TVApiConfig.get().getAgenttype();

        Vector<String> versions = new Vector<>(5);
        versions.add(params[0]);
        versions.add(params[1]);
        versions.add(params[2]);
        versions.add(params[3]);
        // The drm flag is read from the cache on every call and always sent as the fifth value.
        versions.add(String.valueOf(ApiDataCache.getRegisterDataCache().getDrmEnableFlag()));//drm

        JAPIResult japiResult = new JAPIResult();
        String apiName = "res_group";
        group.callSync(apiName, versions, japiResult);

        logResult("ResGroupApi", nextRequestId(), japiResult);
        int httpCode = japiResult.getHttpCode();

        // A code of 0 means no HTTP response arrived and is reported as -50.
        if(httpCode == 0){
        	callback.onException(new ApiException(-50, new Exception("network error!")));

        }else if(httpCode == 200){

        	try {
        		T apiResult = parseResponse(japiResult.getResponse());
                // A 200 alone is not success: the parsed result must exist and its code must pass
                // isZeroOrEmpty. Otherwise the server code is passed on, or "" when parsing gave
                // null.
                if(apiResult == null || !isZeroOrEmpty( apiResult.code)){
                	callback.onException(new ApiException(httpCode,apiResult != null ? apiResult.code : "", new Exception(
                			"http code = " + httpCode)));
                }else{
                	callback.onSuccess(apiResult);
                }
			} catch (JSONException e) {
				// Parse failure keeps the HTTP code and uses "-100" as the result code.
				callback.onException(new ApiException(httpCode,"-100", new Exception("json parse error!")));
			}
        }else{
        	callback.onException(new ApiException(httpCode, new Exception("http code = " + httpCode)));
        }
    }
}
