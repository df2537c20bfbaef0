/*
 * Makes the funcs request as a blocking call, then reads the logrecordConfig JSON from the dynamic
 * data model and switches log recording on or off through the log record provider. The config is
 * read only after callSync returns, so it is whatever the dynamic data provider holds at that
 * point.
 */
package com.norlelor.video.app.epg.home.data.hdata.task;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.norlelor.tvapi.tv3.ApiException;
import com.norlelor.tvapi.tv3.IApiCallback;
import com.norlelor.tvapi.tv3.ITVApi;
import com.norlelor.tvapi.tv3.result.FuncsResult;
import com.norlelor.video.lib.framework.core.bus.ExtendDataBus;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.ifmanager.GetInterfaceTools;

/**
 * Requests the dynamic function config ("funcs") and loads it into the dynamic data provider.
 * dynamic_request_completed is posted either way, so the home page goes on with the stored
 * config when the request fails. Then the log record starts as that config's logrecordConfig
 * says (enableLogrecord 1 records the log that a feedback uploads).
 */
public class DynamicRequestTask extends HomeDataTask {
    private static final String TAG = "home/DynamicRequestTask";

    @Override
    public void doWork() {
        ITVApi.funcsApi().callSync(new IApiCallback<FuncsResult>() {
            @Override
            public void onSuccess(FuncsResult result) {
                LogUtils.i(TAG, "funcs request success");
                GetInterfaceTools.getIDynamicQDataProvider().loadFuncsData(result.result);
                ExtendDataBus.getInstance().postStickyName("dynamic_request_completed");
            }

            @Override
            public void onException(ApiException e) {
                LogUtils.e(TAG, "funcs request failed, ", e);
                ExtendDataBus.getInstance().postStickyName("dynamic_request_completed");
            }
        });
        JSONObject logConfig = JSON.parseObject(GetInterfaceTools.getIDynamicQDataProvider().getDynamicQDataModel().getLogrecordConfig());
        // Recording is on when the config parses to null or when enableLogrecord is 1. For
        // example, {"enableLogrecord":0} turns it off, and so does an object without that key,
        // because fastjson's getIntValue returns 0 for a missing key.
        GetInterfaceTools.getILogRecordProvider().setRecordListener(logConfig == null || logConfig.getIntValue("enableLogrecord") == 1, null);
    }
}
