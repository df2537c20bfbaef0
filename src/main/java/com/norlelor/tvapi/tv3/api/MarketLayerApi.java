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

public final class MarketLayerApi<T extends ApiResult> extends Api<T> {

    public MarketLayerApi(Class<T> cls) {
        super(cls);
    }

    @Override
    protected final void executeAsync(IApiCallback<T> callback, String... args) {
        // Exactly two arguments are required, despite the wording of the error message below.
        if (args != null && args.length == 2) {
            int requestID = nextRequestId();
            VipUniversalApi provider = (VipUniversalApi) ApiManager.getInstance().getVipUniversalApi();
            JAPIGroup japiGroup = provider.getGroup();
            TVApiConfig instance = TVApiConfig.get();
            Vector<String> params = new Vector<String>(6);
            params.add(args[0]);
            params.add(args[1]);
            params.add(instance.getPassportId());
            params.add(instance.getApkVersion());
            // Locale and region are always sent as a pair in positions five and six: "zh_TW"/"tw"
            // on the TW platform, "zh_CN"/"cn" otherwise.
            if (PlatformManager.isTWPlatform()) {
                params.add("zh_TW");
                params.add("tw");
            } else {
                params.add("zh_CN");
                params.add("cn");
            }
            params.add(instance.getUuid());
            // The cached man id is sent as text, making eight entries in total.
            params.add(String.valueOf(ApiDataCache.getRegisterDataCache().getManId()));
            JAPIResult result = new JAPIResult();
            japiGroup.callSync("market_layer", params, result);

            // The result is logged before the callback runs.
            logResult("MarketLayerApi", requestID, result);
            handleStrictResult(result, callback);
        } else {
            callback.onException(new ApiException(0, new Exception(
                    "params length should be one")));
        }
    }
}
