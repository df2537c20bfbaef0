package com.norlelor.tvapi.tv3.api;

import com.norlelor.tvapi.crypto.StringUtils2;
import com.norlelor.tvapi.tv3.Api;
import com.norlelor.tvapi.tv3.ApiException;
import com.norlelor.tvapi.tv3.ApiResult;
import com.norlelor.tvapi.tv3.IApiCallback;
import com.norlelor.tvapi.tv3.TVApiConfig;
import com.norlelor.tvapi.tv3.api2.ApiManager;
import com.norlelor.tvapi.tv3.api2.ApiVipGroup;
import com.norlelor.universalapi.wrapper.javawrapperforandroid.JAPIGroup;
import com.norlelor.universalapi.wrapper.javawrapperforandroid.JAPIResult;

import java.util.Vector;

/**
 * 上传点直播活动日志用的API实现类；
 */
public final class CKLiveApi<T extends ApiResult> extends Api<T> {
    public CKLiveApi(Class<T> cls) {
        super(cls);
    }

    @Override
    protected final void executeAsync(IApiCallback<T> callback, String... params) {
        // Three params: params[0] is sent first and hashed, params[1] is sent fourth, and
        // params[2] is sent eighth.
        if(params == null || params.length != 3) {
            callback.onException(new ApiException(0,new Exception("params should not be null")));
            return;
        }

        int id = nextRequestId();
        final JAPIGroup group = ((ApiVipGroup) ApiManager.getInstance().getGroupProvider4()).getGroup();
        Vector<String> parameters=new Vector<String>(9);
        final String KEY="YOUR_CK_KEY";
        parameters.add(params[0]);
        // The time is captured once as a string so the sent timestamp and the one inside the hash
        // are identical. Reading the clock twice could give two values.
        String timeStamp=String.valueOf(System.currentTimeMillis());
        parameters.add(timeStamp);
        parameters.add(TVApiConfig.get().getPassportId());
        parameters.add(params[1]);
        parameters.add(TVApiConfig.get().getApkVersion());
        parameters.add(TVApiConfig.get().getPlatform());//platform
        // Unlike CKActionApi, this hash covers only params[0] and the timestamp.
        String hash = StringUtils2.md5(params[0] + "_" + KEY + "_" + timeStamp + "_YOUR_CK_SALT");
        parameters.add(hash);
        parameters.add(params[2]);
        parameters.add(TVApiConfig.get().getFingerPrintString());


        final JAPIResult heResult = new JAPIResult();
        group.callSync("ck_live", parameters, heResult);

        logResult("CKLiveApi", id, heResult);

        handleStrictResult(heResult, callback);
    }
}
