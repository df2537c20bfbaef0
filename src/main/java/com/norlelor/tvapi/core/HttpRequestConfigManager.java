package com.norlelor.tvapi.core;

import android.text.TextUtils;

import com.norlelor.tvapi.config.TvApiConfig;
import com.norlelor.tvapi.manager.PlatformManager;
import com.norlelor.tvapi.utils.CertUtils;
import com.norlelor.tvapi.utils.Logger;
import com.norlelor.tvapi.utils.StringUtils;
import com.norlelor.universalapi.wrapper.javawrapperforandroid.JAPIGroup;
import com.norlelor.universalapi.wrapper.javawrapperforandroid.JAPIGroupConfig;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * HttpRequestConfigManager
 */
public class HttpRequestConfigManager {

    private static final String TAG = "HttpRequestConfigManager";
    private static final HashMap<String, UrlConfig> CONFIGS = new HashMap<>();
    public static final long CONNECTION_TIME_OUT = 10000;
    public static final long TRANSFER_TIME_OUT = 15000;
    /**
     * Total attempts, counting the first one, so 2 means one retry.
     */
    public static final int MAX_TRY_COUNT = 2;
    public static final String PROTOCOL_HTTP = "http";
    public static final String PROTOCOL_HTTPS = "https";

    /**
     * The protocol comes from getProtocol, so https is chosen only when a cert file exists.
     */
    public static void registerUrlConfig(String name, String baseUrl, boolean fillAuthorization, String contentType) {
        registerUrlConfig(name, baseUrl, getProtocol(), contentType, false, fillAuthorization, CONNECTION_TIME_OUT, TRANSFER_TIME_OUT);
    }


    public static void registerUrlConfig(String name, String baseUrl, boolean fillAuthorization, boolean isPost) {
        registerUrlConfig(name, baseUrl, getProtocol(), fillAuthorization, isPost, CONNECTION_TIME_OUT, TRANSFER_TIME_OUT);
    }

    /**
     * 注册请求配置
     *
     * @param name                业务名称
     * @param baseUrl             域名
     * @param protocol            协议 http/https
     * @param fillAuthorization   是否填充授权信息
     * @param isPost              是否使用JSON请求类型
     * @param CONNECTION_TIME_OUT 超时时间
     * @param TRANSFER_TIME_OUT   传输时间
     */
    public static void registerUrlConfig(String name, String baseUrl, String protocol, boolean fillAuthorization, boolean isPost, long CONNECTION_TIME_OUT, long TRANSFER_TIME_OUT) {
        // A true isPost sets a JSON Content-Type. false gives "", which adds no Content-Type
        // header.
        registerUrlConfig(name, baseUrl, protocol, isPost ? "application/json" : "", false, fillAuthorization, CONNECTION_TIME_OUT, TRANSFER_TIME_OUT);
    }

    public static void registerUrlConfig(String name, String baseUrl, String protocol, boolean fillAuthorization, boolean isPost) {
        registerUrlConfig(name, baseUrl, protocol, isPost ? "application/json" : "", false, fillAuthorization, CONNECTION_TIME_OUT, TRANSFER_TIME_OUT);
    }

    /**
     * 注册请求配置
     *
     * @param name              业务名称
     * @param baseUrl           域名
     * @param defaultUri        默认的协议
     * @param contentType       请求类型
     * @param http2             是否支持http2.0
     * @param fillAuthorization 是否填充授权信息
     */
    private static void registerUrlConfig(String name, String baseUrl, String defaultUri, String contentType, boolean http2, boolean fillAuthorization, long CONNECTION_TIME_OUT, long TRANSFER_TIME_OUT) {
        // https needs both an https request and an existing cert file. Otherwise this falls back
        // to http with an empty cert path. Every public overload passes false for http2.
        String newUrl = "http";
        String certFilePath = "";
        if (PROTOCOL_HTTPS.equalsIgnoreCase(defaultUri) && CertUtils.isCertFileExist()) {
            newUrl = "https";
            certFilePath = CertUtils.getCertFilePath();
        }
        registerUrlConfig(name, baseUrl, newUrl, http2, certFilePath, contentType, MAX_TRY_COUNT, CONNECTION_TIME_OUT, TRANSFER_TIME_OUT, fillAuthorization);
    }

    /**
     * 注册配置
     *
     * @param name             业务名称
     * @param baseUrl          域名
     * @param protocol         协议
     * @param http2            是否支持http2.0
     * @param certFilePath     https根证书地址
     * @param contentType      请求数据类型
     * @param maxTryCount      最大重试次数=起始次数+重试次数
     * @param connectTimeOut   超时时间
     * @param transferTimeOut  请求时间
     * @param fillAuthorization 是否填充授权信息
     */
    private static void registerUrlConfig(String name, String
            baseUrl, String protocol,
                                          boolean http2, String certFilePath,
                                          String contentType, int maxTryCount,
                                          long connectTimeOut, long transferTimeOut, boolean fillAuthorization) {
        // isBuild blocks until the DNS strategy exists, so this throws only if that wait is
        // interrupted first.
        if (!HttpDnsManager.getInstance().isBuild()) {
            throw new RuntimeException("before registerUrlConfig, you must call HttpDnsManager buildHttpDns()");
        }
        String strHost = baseUrl;

        Map<String, String> maps = TvApiConfig.get().getLocalPrefixMap();
        // A mapped local prefix replaces the host. The original baseUrl is still kept for lookups.
        if (maps.size() > 0 && maps.containsKey(baseUrl)) {
            strHost = maps.get(baseUrl);
        }
        Logger.d("register", "strHost = " + strHost);

        JAPIGroupConfig groupConfig = new JAPIGroupConfig(strHost, protocol, http2, certFilePath, maxTryCount, connectTimeOut, transferTimeOut);
        if (!TextUtils.isEmpty(contentType)) {
            Map<String, String> commonHeader = new HashMap<>(1);
            commonHeader.put("Content-Type", contentType);
            groupConfig.commonHeader = commonHeader;
        }
        JAPIGroup japiGroup = new JAPIGroup(groupConfig, null, HttpDnsManager.getInstance().getHttpDnsStrategy());
        // Both the mapped host and the original baseUrl are stored, so either one finds this
        // config.
        UrlConfig urlConfig = new UrlConfig(strHost, baseUrl, japiGroup, fillAuthorization);
        // Registering the same name again replaces the earlier config.
        CONFIGS.put(name, urlConfig);
    }

    /**
     * 获取UrlConfig
     *
     * @param baseUrl 域名
     * @return 匹配的UrlConfig，没有则为null
     */
    public static UrlConfig getUrlConfigByBaseUrl(String baseUrl) {
        // Returns null for an empty baseUrl. HashMap order is unspecified, so if several configs
        // share a host, which one is returned is not defined.
        if (!StringUtils.isEmpty(baseUrl)) {
            Iterator<UrlConfig> iterator = CONFIGS.values().iterator();
            while (iterator.hasNext()) {
                UrlConfig urlConfig = iterator.next();
                if (urlConfig.baseUrls.contains(baseUrl)) {
                    return urlConfig;
                }
            }
        }
        return null;
    }

    /**
     * 获取url，替换域名
     */
    public static String getUrl(String url) {
        // Same replacement as HttpDnsManager.getUrl. With non-TW domain D, "i.vip.ivideo.example"
        // becomes "i.vip.D".
        if (PlatformManager.isTWPlatform()) {
            return url.replace("video.example", TvApiConfig.get().getDomain());
        } else {
            return url.replace("ivideo.example", TvApiConfig.get().getDomain()).replace("video.example", TvApiConfig.get().getDomain());
        }
    }

    /**
     * 获取协议
     *
     * @return 有证书文件时为https，否则为http
     */
    public static String getProtocol() {
        return CertUtils.isCertFileExist() ? PROTOCOL_HTTPS : PROTOCOL_HTTP;
    }

}
