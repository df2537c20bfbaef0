package com.norlelor.tvapi.tv3.api;

import com.norlelor.tvapi.tv3.Api;
import com.norlelor.tvapi.tv3.ApiException;
import com.norlelor.tvapi.tv3.ApiResult;
import com.norlelor.tvapi.tv3.IApiCallback;
import com.norlelor.tvapi.tv3.TVApiConfig;
import com.norlelor.tvapi.tv3.api2.ApiManager;
import com.norlelor.tvapi.tv3.api2.PassportApi;
import com.norlelor.tvapi.tv3.util.ApiParamEncoder;
import com.norlelor.universalapi.wrapper.javawrapperforandroid.JAPIGroup;
import com.norlelor.universalapi.wrapper.javawrapperforandroid.JAPIResult;

import java.util.Vector;

/**
 * ClassName: CellphoneRegApi
 *
 * @describe manager class which do the cellphone register job
 */
public final class CellphoneRegApi<T extends ApiResult> extends Api<T> {

    public CellphoneRegApi(Class<T> cls) {
        super(cls);
    }

    /**
     * handle the cellphone register job; expects exactly 5 params.
     *
     * @param callback 回调
     */
    @Override
    protected final void executeAsync(IApiCallback<T> callback, String... params) {
        // Any count other than five is reported through the callback and returns before any group
        // lookup or call is made; nothing is thrown to the caller.
        if (params == null || params.length != 5) {
            callback.onException(new ApiException(0, new Exception("params should not be null")));
            return;
        }

        JAPIGroup group = ((PassportApi) (ApiManager.getInstance().getGroupProvider1())).getGroup();
        TVApiConfig apiConfig = TVApiConfig.get();
        String agentType = apiConfig.getAgenttype();
        // Nine positional values plus the encoded one make ten entries; the capacity only sizes
        // the initial buffer.
        Vector<String> versions = new Vector<String>(9);
        versions.add(params[0]);
        versions.add(params[1]);
        versions.add(params[2]);
        // Values are positional: the fixed "5" must stay between params[2] and params[3], and
        // reordering changes the encoded value added last.
        versions.add("5");
        versions.add(params[3]);
        versions.add(apiConfig.getSrc());
        versions.add(agentType);
        versions.add(apiConfig.getPassportId());
        versions.add(params[4]);
        // last param is derived from all the params added before it
        versions.add(ApiParamEncoder.encode(versions));
        JAPIResult japiResult = new JAPIResult();
        String apiName = "tv_cellphone_reg";
        // The result is read right after this call returns, so the request runs on the calling
        // thread.
        group.callSync(apiName, versions, japiResult);
        handleStrictResult(japiResult, callback);
    }
}
