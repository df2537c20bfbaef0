package com.norlelor.video.apm.reporter;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.norlelor.video.apm.base.Apm;
import com.norlelor.video.apm.domain.DomainProvider;
import com.norlelor.video.apm.util.Logger2;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.zip.GZIPOutputStream;

import org.json.JSONException;
import org.json.JSONObject;

public class DeliverUtils {
    public static final String TAG = "Apm/DeliverUtils";

    /**
     * Host goes through DomainProvider so the stats domain can be swapped at runtime; the scheme
     * is always plain http.
     */
    private static String buildQosUrl() {
        StringBuilder sb = new StringBuilder();
        sb.append("http://")
            .append(DomainProvider.getInstance().getReplacedDomain("stats.example"))
            .append("/qos");
        return sb.toString();
    }

    /**
     * 获取qos 地址
     */
    public static String buildQosRequestUrl(Context context) {
        // HashMap iteration order is unspecified, so the order of query parameters in the result
        // is not fixed.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("pchv", "");
        params.put("t", "50318_1");
        // Public params are added after pchv and t; none of their keys overlap, so nothing is
        // overwritten.
        addPublicParams(context, params);
        return appendQuery(buildQosUrl(), params);
    }

    /**
     * 拼接url 和 参数
     */
    private static String appendQuery(String host, HashMap<String, String> params) {
        if (params != null) {
            StringBuilder strBuffer = new StringBuilder(host);
            // Appends with '&' if the host already carries a query, otherwise starts one with '?'.
            if (host.contains("?")) {
                strBuffer.append('&');
            } else {
                strBuffer.append('?');
            }
            Set<Map.Entry<String, String>> entrys = params.entrySet();
            for (Map.Entry<String, String> entry : entrys) {
                String key = entry.getKey().toString();
                // Null or empty values become an empty value, e.g. "pchv=". Values are appended
                // without URL encoding; only ua and brand are encoded before they are inserted.
                String value = TextUtils.isEmpty(entry.getValue()) ? "" : entry.getValue().toString();
                strBuffer.append(key).append('=').append(value).append('&');
            }
            // Drops the trailing separator. With an empty map this removes the '?' or '&' just
            // added, so the host comes back unchanged.
            strBuffer.deleteCharAt(strBuffer.length() - 1);
            return strBuffer.toString();
        }
        return host;
    }

    /**
     * 将Json转化为url
     */
    public static String appendQuery(String host, JSONObject params) {
        if (params != null) {
            StringBuilder strBuffer = new StringBuilder(host);
            if (host.contains("?")) {
                strBuffer.append('&');
            } else {
                strBuffer.append('?');
            }
            Iterator<String> keys = params.keys();
            if (keys != null) {
                while (keys.hasNext()) {
                    try {
                        String key = keys.next();
                        // Every value is cast to String; only JSONException is caught per key, and
                        // that key is skipped.
                        String value = (String) params.get(key);
                        value = TextUtils.isEmpty(value) ? "" : value;
                        strBuffer.append(key).append('=').append(value).append('&');
                    } catch (JSONException e) {
                        Logger2.error(TAG, "convert to url error", e);
                    }
                }
                strBuffer.deleteCharAt(strBuffer.length() - 1);
            }
            return strBuffer.toString();
        }
        return host;
    }

    /**
     * 添加公共打点参数
     */
    public static void addPublicParams(Context context, HashMap<String, String> params) {
        // Any null input returns without adding anything, so the caller's map keeps only its own
        // entries.
        if (context == null) {
            Logger2.warn(TAG, "addDragonPublicParams warn: context is null");
            return;
        }
        if (Apm.with() == null) {
            Logger2.warn(TAG, "Apm.with() is null");
            return;
        }
        if (params == null)
            return;
        ApmReportParams reportParam = Apm.with().getReportParams();

        String pf = reportParam.getPf() == null ? "" : reportParam.getPf();
        String p = reportParam.getP() == null ? "" : reportParam.getP();
        String p1 = reportParam.getP1() == null ? "" : reportParam.getP1();
        params.put("pf", pf);
        params.put("p", p);
        params.put("p1", p1);
        params.put("ua", encodeValue(DeviceInfo.getDeviceModel()));// 客户端机型
        // Context is already known non-null here, so this is "0", "1" or "13", never "".
        params.put("net", NetworkUtils2.getNetworkTypeCode(context));  //0-表示无网络， 1-表示wifi连接 , 13-其他网络
        addReportParams(params, reportParam, context);
    }

    private static void addReportParams(HashMap<String, String> params, ApmReportParams reportParam, Context context) {
        // A null appid stays null in the map and is written as an empty value by appendQuery.
        params.put("appid", reportParam.getAppId());
        params.put("u", reportParam.getU() != null ? reportParam.getU() : "");
        params.put("mkey", reportParam.getMkey() != null ? reportParam.getMkey() : "");
        // Falls back to the installed app's versionName, or "" if that lookup fails.
        params.put("v", reportParam.getV() != null ? reportParam.getV() : DeviceInfo.getAppVersionName(context));
        params.put("os", DeviceInfo.getOsVersion());
        params.put("brand", encodeValue(Build.BRAND));
        params.put("mod", "cn_s");
        // 默认参数不传
        params.put("pu", "");
        params.put("aqyid", "");
        params.put("qyid", "");
        params.put("qyidv2", "");
    }

    public static boolean isNullOrEmpty(String str) {
        // Besides null and "", the literal text "null" counts as empty.
        if (str == null || "".equals(str) || "null".equals(str)) {
            return true;
        }

        // Also catches other casings such as "NULL" or "Null".
        if (str.length() <= 4 && str.equalsIgnoreCase("null")) {
            return true;
        }
        return false;
    }

    /**
     * Returns true only for HTTP 200; any exception, including a null json or bad url, yields
     * false.
     */
    public static boolean postAnrReport(final String json, final String url) {
        boolean suc = false;
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/octet-stream");
            conn.setRequestProperty("Content-Encoding", "gzip");
            OutputStream zipos = new GZIPOutputStream(conn.getOutputStream());
            zipos.write(json.getBytes("UTF-8"));
            zipos.flush();
            // Closing the gzip stream writes its trailer; it must finish before getResponseCode,
            // which sends the request and reads the reply.
            zipos.close();
            int responseCode = conn.getResponseCode();
            if (responseCode == HttpURLConnection.HTTP_OK) {
                Logger2.debug(TAG, "send anr post request success: url=" + url);
                Logger2.debug(TAG, "send anr post request success: json body=" + json);
                suc = true;
            } else {
                Logger2.error(TAG, "send anr post request failure: url=" + url + " response code=" + responseCode);
                Logger2.error(TAG, "send anr post request failure: url=" + json);
            }
        } catch (Exception e) {
            Logger2.error(TAG, "send anr post request error: url=" + url, e);
        }
        return suc;
    }

    /**
     * Null, empty or "null" values encode to "". URLEncoder turns spaces into '+' and uses the
     * platform default charset.
     */
    public static String encodeValue(String value) {
        if (isNullOrEmpty(value)) {
            return "";
        } else {
            return URLEncoder.encode(value);
        }
    }

    /**
     * Plain GET with default settings; only HTTP 200 counts as success. The connection is always
     * disconnected afterwards.
     */
    public static boolean sendStartUpGet(final String url) {
        boolean suc = false;
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            suc = conn.getResponseCode() == HttpURLConnection.HTTP_OK;
            if (suc) {
                if (Logger2.DEBUG) {
                    Logger2.debug(TAG, "send start up get request success: url=" + url);
                }
            } else {
                Logger2.error(TAG, "send start up get request failure: url=" + url);
            }
        } catch (Exception e) {
            Logger2.error(TAG, "send start up get request error: url=" + url, e);
        } finally {
            if (conn != null) {
                try {
                    conn.disconnect();
                } catch (Exception e) {
                    Logger2.error(TAG, "disconnect error", e);
                }
            }
        }
        return suc;
    }
}
