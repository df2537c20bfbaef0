package com.norlelor.tvapi.tv3.api;

import android.os.Build;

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
 * 登录接口
 */
public final class TvLoginApi<T extends ApiResult> extends Api<T> {

    public TvLoginApi(Class<T> cls) {
        super(cls);
    }

    @Override
    protected final void executeAsync(IApiCallback<T> callback, String... args) {
        // Exactly six arguments are required. They are interleaved with config and device values
        // into twelve positional entries that "tv_login" reads in this order.
        if (args != null && args.length == 6) {
            PassportApi provider = (PassportApi) ApiManager.getInstance().getPassportApi();
            JAPIGroup japiGroup = provider.getGroup();
            String agenttype = TVApiConfig.get().getAgenttype();
            Vector<String> params = new Vector<String>(3);
            params.add(args[0]);
            // The second argument is sent encoded with the agent type, never as given.
            params.add(ApiParamEncoder.encode(args[1], agenttype));
            params.add(args[2]);
            params.add(agenttype);
            params.add(TVApiConfig.get().getPassportId());
            // The passport id fills two consecutive positions; both slots must stay.
            params.add(TVApiConfig.get().getPassportId());
            params.add(Build.MODEL);
            params.add(args[3]);
            params.add(args[4]);
            params.add(Build.HARDWARE);
            params.add(TVApiConfig.get().getSrc());
            params.add(args[5]);
            JAPIResult result = new JAPIResult();
            japiGroup.callSync("tv_login", params, result);
            handleStrictResult(result, callback);
        } else {
            callback.onException(new ApiException(0, new Exception(
                    "params should not be null")));
        }
    }
}
