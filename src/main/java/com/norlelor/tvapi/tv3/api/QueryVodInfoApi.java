package com.norlelor.tvapi.tv3.api;

import com.norlelor.tvapi.log.ApiLog;
import com.norlelor.tvapi.tv3.Api;
import com.norlelor.tvapi.tv3.ApiException;
import com.norlelor.tvapi.tv3.ApiResult;
import com.norlelor.tvapi.tv3.IApiCallback;
import com.norlelor.tvapi.tv3.api2.ApiManager;
import com.norlelor.tvapi.tv3.api2.VipUniversalApi2;
import com.norlelor.universalapi.wrapper.javawrapperforandroid.JAPIGroup;
import com.norlelor.universalapi.wrapper.javawrapperforandroid.JAPIResult;

import java.util.Vector;

/**
 * Queries VOD info from the VIP universal group. The single value is passed on unchanged.
 */
public final class QueryVodInfoApi<T extends ApiResult> extends Api<T> {
    private static final String TAG = "QueryVodInfoApi";

    public QueryVodInfoApi(Class<T> cls) {
        super(cls);
    }

    @Override
    protected final void executeAsync(IApiCallback<T> callback, String... params) {
        // A null array or any count other than one is reported with code 0.
        if (params == null || params.length != 1) {
            callback.onException(new ApiException(0, new Exception("params should not be null")));
            return;
        }
        int callId = nextRequestId();
        JAPIGroup group = ((VipUniversalApi2) ApiManager.getInstance().getGroupProvider17()).getGroup();
        Vector<String> listParam = new Vector<String>(1);
        listParam.add(params[0]);

        JAPIResult jRst = new JAPIResult();

        group.callSync("queryVodInfo", listParam, jRst);

        // The url and raw response are logged here, tagged with the call id so both lines can be
        // matched to one request.
        ApiLog.log(TAG + " id=" + callId, "url-" + jRst.getUrl());
        ApiLog.log(TAG + " id=" + callId, "response-" + jRst.getResponse());

        handleStrictResult(jRst, callback);
    }

}
