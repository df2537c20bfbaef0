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

public final class SetPwdApi<T extends ApiResult> extends Api<T> {
    public SetPwdApi(Class<T> parseType) {
        super(parseType);
    }

    @Override
    protected final void executeAsync(IApiCallback<T> callback, String... params) {
        // Exactly three values are required. Otherwise it reports code 0 and sends no request.
        if (params == null || params.length != 3) {
            ApiException ex = new ApiException(0, new Exception("params should not be null"));
            callback.onException(ex);
            return;
        }
        JAPIGroup jG = ((PassportApi) ApiManager.getInstance().getPassportApi()).getGroup();
        String agenttype = TVApiConfig.get().getAgenttype();
        Vector<String> vector = new Vector<>(6);
        vector.add(params[0]);
        // params[1] is encrypted with the same agent type that is sent later in the request.
        vector.add(ApiParamEncoder.encrypt(params[1], agenttype));
        vector.add(params[2]);
        vector.add(TVApiConfig.get().getSrc());
        vector.add(agenttype);
        // The five values above are signed with the password signer and the signature is appended
        // last. Their order is part of what gets signed.
        vector.add(ApiParamEncoder.signPwdParams(vector));
        JAPIResult jR = new JAPIResult();
        jG.callSync("set_pwd", vector, jR);
        handleStrictResult(jR, callback);
    }
}
