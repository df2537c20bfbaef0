package com.norlelor.video.pushservice;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.norlelor.basecore.utils.HttpUtils;
import com.norlelor.video.utils.UrlFormatter;

public class GetServerTimeTask extends BasePushserviceTask {
    private String baseUrl = "http://api.example";

    public void request() {
        executor.execute(new Runnable() {

            @Override
            public void run() {
                Log.d("imsg/TimeTask", "start request time");
                int counter = 0;
                String param = "t=" + System.currentTimeMillis();
                String api = "/api/time";
                String url = baseUrl + api;
                String response = HttpUtils.sendGet(UrlFormatter.addDomainPrefix(url), param);
                // After the first attempt there are at most three retries, 3 seconds apart: four
                // requests and up to 9 seconds of sleep.
                while (response == null && counter < 3) {
                    counter++;
                    try {
                        Thread.sleep(3 * 1000);
                        response = HttpUtils.sendGet(UrlFormatter.addDomainPrefix(url), param);
                    } catch (Exception e) {
                    }

                }

                try {
                    JSONObject object = JSON.parseObject(response);
                    // The server reports time in seconds, hence the times 1000 below. If "time" is
                    // absent, the local clock stands in for it.
                    long serverTime = JSONUtils.getLong(object, "time", System.currentTimeMillis() / 1000);
                    TimeDataCache.INSTANCE.putServiceTime(serverTime * 1000);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

}
