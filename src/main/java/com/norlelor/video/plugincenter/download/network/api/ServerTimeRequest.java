package com.norlelor.video.plugincenter.download.network.api;

import com.norlelor.basecore.utils.PluginDebugLog;
import com.norlelor.video.plugincenter.download.network.entity.TimeResult;

import org.json.JSONObject;

public class ServerTimeRequest extends HttpRequest<TimeResult>{
    private static final String TAG = "ServerTimeRequest";

    public ServerTimeRequest() {
        // Each request carries the local clock in milliseconds, so the query string differs on
        // every call.
        addParam("t", String.valueOf(System.currentTimeMillis()));
    }

    @Override
    protected String getUrl() {
        return "https://clock.example/api/time";
    }

    @Override
    protected String getMethod() {
        return "GET";
    }


    @Override
    protected TimeResult parseResult(String result) {
        PluginDebugLog.runtimeLog(TAG, "parse result = " + result);

        // Returns null when the body is not JSON or has no numeric "time" field. The exception is
        // only logged.
        TimeResult timeResult = null;
        try {
            JSONObject jsonObject = new JSONObject(result);
            timeResult = new TimeResult(jsonObject.getLong("time"));
        } catch (Exception e) {
            e.printStackTrace();
            PluginDebugLog.runtimeLog(TAG, "parse result exception, e = " + e.getMessage());
        }
        return timeResult;
    }

}
