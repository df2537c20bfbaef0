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

public final class SendPhoneCodeApi<T extends ApiResult> extends Api<T> {
    public SendPhoneCodeApi(Class<T> parseType) {
        super(parseType);
    }

    @Override
    protected final void executeAsync(IApiCallback<T> callback, String... params) {
        // Five caller values are required. params[1] is encrypted with the agent type before it is
        // sent.
        if (params != null && params.length == 5) {
            JAPIGroup jG = ((PassportApi) ApiManager.getInstance().getPassportApi()).getGroup();
            String api = "send_phone_code_vcode";
            String agenttype = TVApiConfig.get().getAgenttype();
            Vector<String> vector = new Vector<>(9);
            vector.add(params[0]);
            vector.add(ApiParamEncoder.encrypt(params[1], agenttype));
            // Fixed value that must stay in third position, since everything after it is signed in
            // place.
            vector.add("5");
            vector.add(params[2]);
            vector.add(agenttype);
            vector.add(TVApiConfig.get().getPassportId());
            vector.add(TVApiConfig.get().getSrc());
            vector.add(params[3]);
            vector.add(params[4]);
            // The signature covers the nine values already added and is appended last. Inserting
            // or reordering any earlier value changes the signature.
            vector.add(ApiParamEncoder.signParams(vector));
            JAPIResult jR = new JAPIResult();
            jG.callSync(api, vector, jR);
            // The request ID is drawn after the call and is used only for logging.
            logResult("SendPhoneCodeApi", nextRequestId(), jR);
            handleStrictResult(jR, callback);
            return;
        }
        ApiException ex = new ApiException(0, new Exception("params should not be null"));
        callback.onException(ex);
    }
}
