package com.norlelor.tvapi.tv3.api;

import android.os.Build;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.norlelor.tvapi.tv2.TVApi;
import com.norlelor.tvapi.tv2.property.TVApiProperty;
import com.norlelor.tvapi.tv3.Api;
import com.norlelor.tvapi.tv3.ApiException;
import com.norlelor.tvapi.tv3.ApiResult;
import com.norlelor.tvapi.tv3.IApiCallback;
import com.norlelor.tvapi.tv3.api2.ApiManager;
import com.norlelor.tvapi.tv3.api2.ItvApiGroup;
import com.norlelor.universalapi.wrapper.javawrapperforandroid.JAPIGroup;
import com.norlelor.universalapi.wrapper.javawrapperforandroid.JAPIResult;

import java.util.Vector;

public final class ModuleUpdateApi<T extends ApiResult> extends Api<T> {

    public ModuleUpdateApi(Class<T> cls) {
        super(cls);
    }

    @Override
    protected final void executeAsync(IApiCallback<T> callback, String... args) {
        // Exactly one argument is required: a JSON object string that is enriched with device
        // data.
        if (args != null && args.length == 1) {
            int requestID = nextRequestId();
            ItvApiGroup provider = (ItvApiGroup) ApiManager.getInstance().getItvApiGroup();
            JAPIGroup japiGroup = provider.getGroup();
            Vector<String> params = new Vector<String>(3);
            TVApiProperty tvApiProperty = TVApi.getTVApiProperty();
            // The auth id and host version come first, then the JSON text.
            params.add(tvApiProperty.getAuthId());
            params.add(tvApiProperty.getHostVersion());
            // There is no catch here, so invalid JSON throws out of this method instead of
            // reaching the callback.
            JSONObject object = JSON.parseObject(args[0]);
            // Device fields are written into the caller's object, replacing any key of the same
            // name.
            object.put("platModel", Build.MODEL);
            object.put("prodModel", Build.PRODUCT);
            // osVer is the numeric SDK level, not a version string.
            object.put("osVer", Build.VERSION.SDK_INT);
            object.put("chipVer", TVApi.getTVApiProperty().getHardware());
            object.put("mem", TVApi.getTVApiProperty().getMemorySize());
            object.put("mac", TVApi.getTVApiProperty().getMacAddress());
            object.put("ip", TVApi.getTVApiProperty().getIpAddress_server());
            params.add(object.toString());
            JAPIResult result = new JAPIResult();
            japiGroup.callSync("tv40_moduleUpdate", params, result);
            logResult("ModuleUpdateApi", requestID, result);
            handleStrictNResult(result, callback);
        } else {
            callback.onException(new ApiException(0, new Exception(
                    "params list size should be 2")));
        }
    }
}
