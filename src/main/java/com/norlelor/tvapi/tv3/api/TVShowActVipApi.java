package com.norlelor.tvapi.tv3.api;

import com.norlelor.tvapi.tv3.Api;
import com.norlelor.tvapi.tv3.ApiException;
import com.norlelor.tvapi.tv3.ApiResult;
import com.norlelor.tvapi.tv3.IApiCallback;
import com.norlelor.tvapi.tv3.PlatformManager;
import com.norlelor.tvapi.tv3.TVApiConfig;
import com.norlelor.tvapi.tv3.api2.ApiManager;
import com.norlelor.tvapi.tv3.api2.VipUniversalApi;
import com.norlelor.tvapi.tv3.cache.ApiDataCache;
import com.norlelor.universalapi.wrapper.javawrapperforandroid.JAPIGroup;
import com.norlelor.universalapi.wrapper.javawrapperforandroid.JAPIResult;

import java.util.Vector;

public final class TVShowActVipApi<T extends ApiResult> extends Api<T> {

    public TVShowActVipApi(Class<T> clazz) {
        super(clazz);
    }

    @Override
    protected final void executeAsync(IApiCallback<T> callback, String... params) {
        // Exactly five caller params are required; any other count fails through the callback
        // before a request id is taken or the group is fetched.
        if (params == null || params.length != 5) {
            callback.onException(new ApiException(0, new Exception("params length should be one")));
            return;
        }

        int requestId = nextRequestId();
        JAPIGroup group = ((VipUniversalApi) ApiManager.getInstance().getVipUniversalApi()).getGroup();

        TVApiConfig config = TVApiConfig.get();
        // The vector is positional, eleven values in all: two caller values, passport id, apk
        // version, locale pair, uuid, man id, then the last three caller values.
        Vector<String> vector = new Vector<String>(8);
        vector.add(params[0]);
        vector.add(params[1]);
        vector.add(config.getPassportId());
        vector.add(config.getApkVersion());

        // Locale and region always go in as a pair. The TW platform sends "zh_TW"/"tw", and every
        // other platform sends "zh_CN"/"cn".
        if (PlatformManager.isTWPlatform()) {
            vector.add("zh_TW");
            vector.add("tw");
        } else {
            vector.add("zh_CN");
            vector.add("cn");
        }
        vector.add(config.getUuid());
        vector.add(String.valueOf(ApiDataCache.getRegisterDataCache().getManId()));
        vector.add(params[2]);
        vector.add(params[3]);
        vector.add(params[4]);

        JAPIResult result = new JAPIResult();

        group.callSync("tv_show", vector, result);
        logResult("TVShowActVipApi", requestId, result);

        handleStrictResult(result, callback);
    }

}
