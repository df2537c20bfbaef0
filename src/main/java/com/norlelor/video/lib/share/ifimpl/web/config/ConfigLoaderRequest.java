/*
 * Fetches a JSON device configuration over HTTP and turns it into a DeviceListModel, which it
 * delivers through DeviceListCallback. The constructor builds the URL once, and loadDeviceList
 * issues an async GET. On a non-empty body it parses the content and stores it in the disk cache
 * under a fixed key. A network failure, an empty body or content that fails to parse falls back to
 * loadFromCache, which reads that same key. Each load reports at most one of onDeviceListLoaded or
 * onLoadFailed, because the type argument makes fallback stop after the cache attempt instead of
 * looping.
 */
package com.norlelor.video.lib.share.ifimpl.web.config;

import android.os.SystemClock;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.norlelor.tvapi.HttpFactory;
import com.norlelor.tvapi.api.ApiException;
import com.norlelor.tvapi.core.HttpRequestConfigManager;
import com.norlelor.tvapi.http.callback.HttpCallBack;
import com.norlelor.tvapi.http.response.HttpResponse;
import com.norlelor.video.lib.framework.core.cache2.ext.CacheHelper;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.framework.core.utils.StringUtils;
import com.norlelor.video.lib.share.project.Project;

import java.net.MalformedURLException;
import java.net.URL;

class ConfigLoaderRequest {

    /**
     * A load reports through one of these, either the parsed model or an error text.
     */
    interface DeviceListCallback {
        void onDeviceListLoaded(DeviceListModel deviceList);

        void onLoadFailed(String error);
    }

    /**
     * Substituted only when the build reports an empty domain name, so the URL always has a host.
     */
    private final static String ERROR_DOMAIN = "video-cdn.example";
    private String configUrl = null;


    ConfigLoaderRequest() {
        String domain = Project.getInstance().getBuild().getDomainName();
        if (StringUtils.isEmpty(domain)) {
            domain = ERROR_DOMAIN;
        }
        // The host is the domain prefixed with "static.", and the path to the JSON file is fixed.
        configUrl = "http://static." + domain + "/ext/tv/app/dynamic_config_epg.json";
        LogUtils.i("ConfigLoaderRequest", "ConfigDataRequest url: ", configUrl);


    }

    /**
     * Returns at once, and the result arrives later through callback. startTime is captured here
     * so the response log can report the round trip in milliseconds.
     */
    void loadDeviceList(final DeviceListCallback callback) {
        final long startTime = SystemClock.elapsedRealtime();
        try {
            // Parsing the URL first lets its host be extracted for registration. A
            // MalformedURLException skips the request entirely and only prints the stack trace.
            URL url = new URL(configUrl);
            HttpRequestConfigManager.registerUrlConfig(url.getHost(), url.getHost(), false, true);
            HttpFactory.get(configUrl).async(true).requestName("ConfigLoaderRequest")
                    .execute(new HttpCallBack<com.norlelor.tvapi.http.response.HttpResponse>() {
                        @Override
                        public void onResponse(com.norlelor.tvapi.http.response.HttpResponse response) {
                            onNetworkResponse((HttpResponse) response);
                        }

                        // An empty body is treated like a network error and goes to the cache.
                        public void onNetworkResponse(HttpResponse response) {
                            Log.d("ConfigLoaderRequest", "get network device info cost: "
                                    + (SystemClock.elapsedRealtime() - startTime) + "ms");

                            String devicesInfo = response.getContent();
                            if (!StringUtils.isEmpty(devicesInfo)) {
                                Log.d("ConfigLoaderRequest", "get device info from network: " + devicesInfo);
                                // The parse runs before the cache write. If this content fails to
                                // parse, the fallback therefore reads the copy stored by an
                                // earlier response, not this one.
                                parseDeviceList(1, devicesInfo, callback);
                                CacheHelper.getDiskCache().put("config/dynamic_config_epg.json", devicesInfo);
                            } else {
                                Log.e("ConfigLoaderRequest", "get network device info success failed");
                                loadFromCache(callback);
                            }
                        }

                        @Override
                        public void onFailure(ApiException exception) {
                            // The library exception's throwable is wrapped and reported before
                            // falling back to the cache.
                            new ExceptionReporter().report(new Exception(exception.getThrowable()), "HttpFactory.get()");
                            Log.e("ConfigLoaderRequest", "get network device info exception: " + exception);
                            loadFromCache(callback);
                        }
                    });
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
    }

    /**
     * This is the second source. If the cached body is empty or absent, the load ends in
     * onLoadFailed. Otherwise the body is parsed with type 2, so a bad cached copy also ends in
     * failure rather than another cache read.
     */
    private void loadFromCache(DeviceListCallback callback) {
        String devicesInfo = CacheHelper.getDiskCache().get("config/dynamic_config_epg.json", String.class);
        Log.d("ConfigLoaderRequest", "get device info from file: " + devicesInfo);
        if (StringUtils.isEmpty(devicesInfo)) {
            callback.onLoadFailed("device list is empty in both network and file");
        } else {
            parseDeviceList(2, devicesInfo, callback);
        }
    }

    /**
     * A null result from JSON.parseObject and a thrown exception are handled alike: both go to
     * fallback with the caller's type, which decides whether the cache is tried next.
     */
    private void parseDeviceList(int type, String content, DeviceListCallback callback) {
        try {
            DeviceListModel deviceList = JSON.parseObject(content, DeviceListModel.class);
            if (deviceList != null) {
                callback.onDeviceListLoaded(deviceList);
            } else {
                fallback(type, callback);
            }
        } catch (Exception e) {
            Log.e("ConfigLoaderRequest", "parseDeviceList exception: " + e.getMessage());
            fallback(type, callback);
        }
    }

    // type 1: content came from the network, retry with the disk cache; type 2: content came from the cache
    private synchronized void fallback(int type, DeviceListCallback callback) {
        switch (type) {
            case 1:
                loadFromCache(callback);
                break;
            case 2:
                callback.onLoadFailed("parse device list error");
                break;
        }
    }

}
