package com.norlelor.video.plugincenter.pingback;

import com.norlelor.basecore.utils.PluginDebugLog;
import com.norlelor.video.plugincenter.download.network.http.Headers;
import com.norlelor.video.plugincenter.download.network.http.HttpClient;
import com.norlelor.video.plugincenter.download.network.http.Request;
import com.norlelor.video.plugincenter.download.network.http.Response;
import com.norlelor.video.plugincenter.download.network.http.URLCodec;
import com.norlelor.video.plugincenter.download.network.http.interfaces.IHttpListener;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * Builds one pingback and sends it as an HTTP GET with every parameter in the query string.
 */
public class PingBackRequest {
    private static final String TAG = "PingBackRequest";
    private String strUrl = "http://msg.pingback.example/b";
    private Map<String, String> paramMap;
    private Map<String, String> headMap;

    /**
     * Keeps the builder's own maps, so the builder's defaults, extra params and localtime all end
     * up in this request.
     */
    PingBackRequest(Builder builder) {
        paramMap = builder.paramMap;
        headMap = builder.headMap;
    }

    /**
     * Sends asynchronously through HttpClient.enqueue; success and failure are only logged, and
     * nothing is retried.
     */
    public void post() {
        HttpClient.enqueue(buildRequest(), new IHttpListener() {
            @Override
            public void onSuccess(Response response) {
                PluginDebugLog.runtimeLog(TAG, "pingback send success! response code = " + response.getHttpCode() + ", message = " + response.getMessage());
            }

            @Override
            public void onFail(int httpCode, int errCode, String errMsg) {
                PluginDebugLog.runtimeLog(TAG, "pingback send onFail! response code = " + httpCode + ", errCode = " + errCode + ", errMsg = " + errMsg);
            }
        });
    }

    private Request buildRequest() {
        return new Request.Builder().headers(buildHeaders()).url(buildUrl()).get().build();
    }

    private Headers buildHeaders() {
        Headers.Builder builder = new Headers.Builder();
        // headMap is a HashMap, so header order is not fixed.
        for (String key : headMap.keySet()) {
            builder.add(key, headMap.get(key));
        }

        return builder.build();
    }

    private String buildUrl() {
        StringBuilder builder = new StringBuilder(strUrl);
        // With a null or empty map the URL is sent bare, without "?".
        if (paramMap != null && paramMap.size() > 0) {
            builder.append("?");

            for (Map.Entry<String, String> entry : paramMap.entrySet()) {
                // Key and value are encoded separately, so "=" and "&" inside them cannot split a
                // pair.
                builder.append(URLCodec.encode(entry.getKey())).append("=").append(URLCodec.encode(entry.getValue())).append("&");
            }
            // Removes the "&" left after the last pair, e.g. "?a=1&b=2&" becomes "?a=1&b=2". Pair
            // order follows HashMap iteration, not the order params were added.
            builder.deleteCharAt(builder.length() - 1);
        }

        PluginDebugLog.runtimeLog(TAG, "url = " + builder);
        return builder.toString();
    }

    /**
     * Starts with the default headers and the common device params. A later addParam with the same
     * key replaces the earlier value.
     */
    public static class Builder {
        Map<String, String> paramMap = new HashMap<>();
        Map<String, String> headMap = new HashMap<>(5);

        public Builder() {
            initHeads();
            initParams();
        }

        private void initHeads() {
            addHead("accept", "*/*");
            addHead("connection", "Keep-Alive");
            addHead("user-agent", "Mozilla/4.0 (compatible; MSIE 6.0; Windows NT 5.1;SV1)");
        }

        private void initParams() {
            // The first call creates the provider singleton, which gathers all device values once
            // per process.
            PluginPingbackProvider pingbackProvider = PluginPingbackProvider.getInstance();

            addParam("t", "11");// 事件类型
            addParam("pf", "3");
            addParam("p", "31");
            addParam("p1", "312");
            addParam("p2", pingbackProvider.getP2());

            addParam("v", pingbackProvider.getV());// android当前版本版本号
            addParam("hostv", pingbackProvider.getHostv());// android 母包版本号

            addParam("firmver", pingbackProvider.getFirmver());// 固件版本
            addParam("dt", pingbackProvider.getDt());// 宿主产品标示uuid
            addParam("mac", pingbackProvider.getMac());// mac地址

            addParam("u", pingbackProvider.getU());// 匿名用户标识
            addParam("deviceid", pingbackProvider.getDeviceid());// 设备标识ID
            addParam("rn", pingbackProvider.getRn());// 用户会话标识

            addParam("hwver", pingbackProvider.getHwver());// 硬件版本(HONOR-6)
            addParam("chip", pingbackProvider.getChip());// 芯片型号信息
            addParam("memory", pingbackProvider.getMemory());// 内存信息

            addParam("processid", pingbackProvider.getProcessId());// 进程id
            addParam("re", pingbackProvider.getRe());// 宿主分辨率
            addParam("os", pingbackProvider.getOs());// Android系统API级别(SDK_INT)

            addParam("core", pingbackProvider.getCore());// cpu核数
            addParam("processname", pingbackProvider.getProcessName());// 插件当前所在的进程

            addParam("launchmode", pingbackProvider.getLaunchMode());// 启动模式：one 或 plugin
        }

        /**
         * A new SimpleDateFormat is made on each call, so no formatter is shared between threads.
         * It uses the default time zone, with millisecond precision.
         */
        private String getTime() {
            long systemTimeMillis = System.currentTimeMillis();
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
            return format.format(new Date(systemTimeMillis));
        }

        public Builder addParam(String key, String value) {
            paramMap.put(key, value);
            return this;
        }

        private Builder addHead(String key, String value) {
            headMap.put(key, value);
            return this;
        }

        public Builder removeParam(String key) {
            paramMap.remove(key);
            return this;
        }

        private Builder removeHead(String key) {
            headMap.remove(key);
            return this;
        }

        public PingBackRequest build() {
            // Stamped at build time, not send time. It overwrites any "localtime" the caller
            // added.
            addParam("localtime", getTime());

            return new PingBackRequest(this);
        }
    }
}
