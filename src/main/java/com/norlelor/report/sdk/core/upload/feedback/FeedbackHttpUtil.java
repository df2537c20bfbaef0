package com.norlelor.report.sdk.core.upload.feedback;

import android.util.Log;

import com.norlelor.report.sdk.config2.StreamUtil;
import com.norlelor.report.sdk.config2.StringUtils2;
import com.norlelor.report.sdk.config.Constants;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Iterator;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.GZIPOutputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 反馈工具类
 *
 */
public final class FeedbackHttpUtil {

    private static String TAG = "NewFeedbackHttpUtil";

    /**
     * Filled only as a side effect of getCdnIp. It stays "" until that runs, and becomes null if
     * both GET attempts fail.
     */
    private static String cdnInfo = "";

    /**
     * Must match both the boundary in the Content-Type header and every delimiter written in
     * uploadFile.
     */
    private static String boundary = "---------------------------123821742118716";

    /**
     * 获得CNDInfo
     */
    public static String getCDNInfo() {
        return cdnInfo;
    }

    /**
     * 获得CNDIP
     */
    public static String getCdnIp() {
        String cdnIp = "";
        // Overwrites cdnInfo with the raw response on every call, so getCDNInfo reflects the
        // latest lookup.
        cdnInfo = httpGet(FeedbackApiUrls.getTsUrl());
        UploadResult result = FeedbackResponseParser.parseResponse(cdnInfo);
        if (result != null) {
            String t = result.type;
            if(!StringUtils2.isEmpty(t)) {
                // Takes the first dotted IPv4 address in the type field, with each octet limited
                // to 0–255. cdnIp stays "" when there is none.
                Pattern p = Pattern.compile("(?:(?:25[0-5]|2[0-4][0-9]|[01]?[0-9][0-9]?)\\.){3}(?:25[0-5]|2[0-4][0-9]|[01]?[0-9][0-9]?)");
                Matcher m = p.matcher(t);
                if (m.find()) {
                    cdnIp = m.group();
                }
            }
        }

        return cdnIp;
    }

    /**
     * Makes at most two attempts, and both 2xx and 3xx count as success. Returns null when both
     * attempts fail.
     */
    private static String httpGet(String url) {
        int attempts = 0;
        String result = null;
        do {
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(url.trim()).openConnection();
                int code = connection.getResponseCode();
                if ((code >= 200) && (code < 400)) {
                    InputStream is = connection.getInputStream();
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    int count = -1;
                    byte[] b = new byte[1024];
                    while ((count = is.read(b)) != -1) {
                        baos.write(b, 0, count);
                        baos.flush();
                    }
                    result = baos.toString("utf-8");
                    connection.disconnect();
                    baos.close();
                    is.close();
                    Log.d(TAG, "Http Get Response: "+result);
                    return result;
                } else {
                    attempts++;
                }
            } catch (Exception e) {
                e.printStackTrace();
                attempts++;

            }

        } while (attempts < 2);
        return result;
    }

    /**
     *
     * 以gzip压缩的json格式提交参数
     *
     */
    public static String httpPost(String url, Map<String, String> params) {
        // Makes at most two attempts. A failure still returns a JSON string with code and msg. The
        // code is the HTTP status, or Constants.CUSTOM_NET_ERROR_CODE when an exception was
        // thrown, so callers can parse every non-empty result.
        String result = null;
        int attempts = 0;
        Log.d(TAG, "HTTP Post url: " + url);
        do {

            InputStream is = null;
            HttpURLConnection connection = null;
            ByteArrayOutputStream baos = null;
            GZIPOutputStream gzOs = null;

            try {
                connection = (HttpURLConnection) new URL(url.trim()).openConnection();
                connection.setRequestProperty("Content-Encoding","gzip");
                connection.setRequestProperty("Content-Type", "application/json;charset=UTF-8");
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setDoInput(true);
                connection.setUseCaches(false);

                // toJsonString returns null on a JSONException. getBytes then throws, and the
                // attempt ends in the exception branch.
                String jsonString = toJsonString(params);


                gzOs = new GZIPOutputStream(connection.getOutputStream());
                gzOs.write(jsonString.getBytes("UTF-8"));
                // The gzip trailer must be written before getResponseCode sends the request, or
                // the server receives a truncated stream.
                gzOs.finish();
                gzOs.close();

                int code = connection.getResponseCode();

                if ((code >= 200) && (code < 400)) {
                    is = new BufferedInputStream(connection.getInputStream());
                    baos = new ByteArrayOutputStream();
                    int count = -1;
                    byte[] b = new byte[1024];
                    while ((count = is.read(b)) != -1) {
                        baos.write(b, 0, count);
                        baos.flush();
                    }

                    connection.disconnect();
                    is.close();
                    baos.close();

                    // ByteArrayOutputStream.close has no effect, so reading it after the close
                    // still yields the body.
                    result = baos.toString("utf-8");
                    return result;
                } else {
                    JSONObject obj = new JSONObject();
                    obj.put("code", String.valueOf(code));
                    obj.put("msg", "http response code error");
                    result =  obj.toString();
                    attempts++;
                }

            } catch (Exception e) {
                JSONObject obj = new JSONObject();
                try {
                    obj.put("code", Constants.CUSTOM_NET_ERROR_CODE);
                    obj.put("msg", "http response code error");
                }
                catch (Exception ignored) {
                }
                result =  obj.toString();
                attempts++;
                e.printStackTrace();
            } finally {
                StreamUtil.closeOutput(gzOs);
                StreamUtil.closeInput(is);
                StreamUtil.closeOutput(baos);
            }
        } while (attempts < 2);
        Log.d(TAG, "return " + result);
        return result;
    }

    /**
     * 将参数转换成json字符串
     */
    private static String toJsonString(Map<String, String> params) {
        String jsonString = null;
        try {
            JSONObject jsonObject = new JSONObject();

            if (params != null) {
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    String key = entry.getKey();
                    String value  = entry.getValue();
                    //problems 参数需要转成json数组
                    if (StringUtils2.equals("problems", key)) {
                        JSONArray array = new JSONArray();
                        // org.json parses this leniently, so the value becomes the type field of a
                        // one-element array: "3" gives [{"type":3}]. A value it cannot parse here
                        // throws, and the whole body is lost.
                        String json = "{type:" + value + "}";
                        JSONObject obj = new JSONObject(json);
                        array.put(obj);
                        jsonObject.put(key, array);
                    }
                    //attachedInfo 的key必须是给定的那些字段，否则不提交
                    else if (StringUtils2.equals("attachedInfo", key)) {
                        // The value must parse as a JSON object. If any key is rejected,
                        // attachedInfo is left out rather than failing the request.
                        JSONObject obj = new JSONObject(value);
                        boolean isValid = isAttachedInfoValid(obj);
                        if (isValid) 
                            jsonObject.put(key, obj);
                    }
                    else {
                        // org.json removes the key when the value is null, so null parameters are
                        // not sent.
                        jsonObject.put(key, value);
                    }
                }
            }
            jsonString = jsonObject.toString();
            Log.d(TAG, "json "+ jsonString);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonString;
    }

    /**
     * Rejects an empty object, and any object with an empty key or a key that
     * StringUtils2.contains does not find in Constants.KEY_ARRAY_ATTACHEDINFO_FILED.
     */
    private static boolean isAttachedInfoValid(JSONObject obj) {
        Iterator<String> keyIterator = obj.keys();
        if(keyIterator != null && keyIterator.hasNext()) {
            while(keyIterator.hasNext()) {
                String key = keyIterator.next();
                if(StringUtils2.isEmpty(key) || !StringUtils2.contains(Constants.KEY_ARRAY_ATTACHEDINFO_FILED, key)) {
                    return false;
                } else {
                    continue;
                }
            }
            return true;
        }
        return false;
    }
    
    /**
     * 上传日志文件到服务器
     *
     * @param urlStr 上传地址
     * @param feedbackID 反馈ID
     * @param fileName 日志文件路径
     * @return 服务器返回结果或错误码
     */
    @SuppressWarnings("resource")
    public static String uploadFile(String urlStr, String feedbackID, String fileName) {
        // Makes at most two attempts, each reopening the file and resending the whole body.
        // Returns the response body on 2xx, the status code as a string otherwise, or "-100" if
        // the last attempt threw.
        String result = null;
        HttpURLConnection conn = null;
        String BOUNDARY = boundary;

        int attempts = 0;

        Log.d(TAG, "HTTP Post url: " + urlStr);
        do {
            DataOutputStream dos = null;
            DataInputStream dis = null;
            InputStream is = null;
            ByteArrayOutputStream baos = null;
            try {
                URL url = new URL(urlStr.trim());

                conn = (HttpURLConnection) url.openConnection();
                conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);
                conn.setRequestMethod("POST");// 请求方式
                conn.setDoOutput(true);// 输出
                conn.setDoInput(true);// 输入
                conn.setUseCaches(false);// 不允许使用缓存

                // 发送文件数据
                dos = new DataOutputStream(conn.getOutputStream());

                StringBuilder sb1 = new StringBuilder(64);
                // Body layout: an id part holding feedbackID, then a logFiles part with the raw
                // file bytes, then the closing delimiter with a trailing "--".
                sb1.append("\r\n").append("--").append(BOUNDARY).append("\r\n");
                sb1.append("Content-Disposition: form-data; name=" + "id" + "\r\n\r\n");
                sb1.append(feedbackID);
                // getBytes without a charset uses the platform default, which is UTF-8 on Android.
                byte[] data1 = sb1.toString().getBytes();
                dos.write(data1);//feedback ID

                File upFile = new File(fileName);
                String filename = upFile.getName();
                String contentType = "text/plain";
                // Only the path suffix is checked, so any name ending in "zip" is sent as
                // application/zip.
                if (fileName.endsWith("zip")) {
                    contentType = "application/zip";
                }
                StringBuilder sb2 = new StringBuilder(128);
                sb2.append("\r\n").append("--").append(BOUNDARY).append("\r\n");
                sb2.append("Content-Disposition: form-data;" + " name=" + "logFiles" + "; " + "filename="+ filename + "\r\n");
                sb2.append("Content-Type:" + contentType + "\r\n\r\n");
                byte[] data2 = sb2.toString().getBytes();

                dos.write(data2);

                dis = new DataInputStream(new FileInputStream(upFile));

                int bytes = 0;
                byte[] datab = new byte[1024];

                while ((bytes = dis.read(datab)) != -1) {
                    dos.write(datab, 0, bytes);
                }

                dis.close();

                String end = "\r\n--" + BOUNDARY + "--\r\n";

                byte[] data3 = end.getBytes();

                dos.write(data3);

                dos.flush();

                dos.close();

                // The body is complete only once dos is closed, so the response is read after
                // that.
                int code = conn.getResponseCode();
                Log.d(TAG, "code: " + code);
                // Stricter than httpPost, so 3xx counts as failure here. continue jumps to the
                // loop condition, so the finally block still runs and a second attempt follows.
                if (code < 200 || code >= 300) {
                    result = String.valueOf(code);
                    attempts++;
                    continue;
                }

                is = new BufferedInputStream(conn.getInputStream());
                baos = new ByteArrayOutputStream();
                int count = -1;
                byte[] b = new byte[1024];
                while ((count = is.read(b)) != -1) {
                    baos.write(b, 0, count);
                    baos.flush();
                }

                is.close();
                baos.close();
                result = baos.toString("utf-8");
                Log.i(TAG, "result = " + result);
                return result;

            } catch (Exception e) {
                attempts++;
                result = "-100";
                e.printStackTrace();
            } finally {
                StreamUtil.closeOutput(dos);
                StreamUtil.closeInput(dis);
                StreamUtil.closeInput(is);
                StreamUtil.closeOutput(baos);
                if (conn != null) {
                    conn.disconnect();
                    conn = null;
                }
            }
        } while (attempts < 2);
        Log.d(TAG, "return " + result);
        return result;
    }

}
