package com.norlelor.video.player.feedback.tracker.ip;

import com.norlelor.video.player.feedback.tracker.bean.EchoInfo;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/*
 * 解析ip
 */
public class TrackerIpFetcher {

    /**
     * Returns "" when the echo request fails, the reply is not JSON, or no IPv4 address is found
     * in it.
     */
    public static String fetchLocalIp() {
        // 回声地址
        String echoAddress = "http://echo.example/v.f4v";
        // 从回声地址中请求外网ip
        String rspBodyStr = fetchBody(echoAddress);
        // 把响应内容反序列化
        EchoInfo echoInfo = parseEchoResponse(rspBodyStr);
        String result = "";
        if (echoInfo != null) {
            String userIp = echoInfo.getUserIp();
            result = extractIp(userIp);
        }
        return result;
    }

    /**
     * 逐个属性地解析回声地址返回的内容
     * @param echoRespBody 回声地址返回内容的字符串
     * @return {@link EchoInfo} 对象
     */
    private static EchoInfo parseEchoResponse(String echoRespBody) {
        // Null body or malformed JSON yields null. Missing keys become "" through optString rather
        // than failing the parse.
        EchoInfo echoInfo = null;
        if (echoRespBody != null) {
            try {
                echoInfo = new EchoInfo();
                JSONObject jsonRespObj = new JSONObject(echoRespBody);
                // 请求来源ip
                echoInfo.setUserIp(jsonRespObj.optString("t"));
                echoInfo.setM(jsonRespObj.optString("m"));
                echoInfo.setTime(jsonRespObj.optString("time"));
                echoInfo.setVersion(jsonRespObj.optString("v"));
                echoInfo.setDispIp(jsonRespObj.optString("l"));
                echoInfo.setZIp(jsonRespObj.optString("z"));
            } catch (JSONException e) {
                echoInfo = null;
            }
        }
        return echoInfo;
    }

    /**
     * At most two attempts. A non-200 reply or any exception uses up one attempt, and null is
     * returned once both are spent.
     */
    private static String fetchBody(String url) {
        HttpURLConnection conn = null;
        int retryTimes = 0;
        do {
            try {
                URL u = new URL(url.trim());
                conn = (HttpURLConnection) u.openConnection();
                if (conn.getResponseCode() == 200) {
                    InputStream in = conn.getInputStream();
                    ByteArrayOutputStream output = new ByteArrayOutputStream();
                    int readLength = 0;
                    byte[] buffer = new byte[1024];
                    while (-1 != (readLength = in.read(buffer))) {
                        output.write(buffer, 0, readLength);
                        output.flush();
                    }
                    // The body is decoded as UTF-8 regardless of the response headers.
                    return output.toString("utf-8");
                }
                retryTimes++;
            } catch (IOException e) {
                retryTimes++;
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
                retryTimes++;
            }
        } while (retryTimes < 2);
        return null;
    }

    private static String extractIp(String originString) {
        String ipValue = "";
        if (originString == null || originString.equals("")) {
            return ipValue;
        }
        Pattern pattern = Pattern
                .compile("(?:(?:25[0-5]|2[0-4][0-9]|[01]?[0-9][0-9]?)\\.){3}(?:25[0-5]|2[0-4][0-9]|[01]?[0-9][0-9]?)");
        Matcher matcher = pattern.matcher(originString);

        if (matcher.find()) {
            ipValue = matcher.group();
        }
        return ipValue;
    }
}
