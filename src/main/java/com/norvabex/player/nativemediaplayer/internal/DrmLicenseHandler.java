package com.norvabex.player.nativemediaplayer.internal;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Fetches a DRM license or provisioning response over HTTP. On HTTP 200 it returns the body.
 * Otherwise it returns two bytes encoding a status code.
 */
public class DrmLicenseHandler {

    private static String TAG = "widevine";
    private String license_server = null;
    private Map<String, String> requestProperties = null;
    private InputStream inputStream = null;
    private String RequestMethod = "POST";
    private int conn_timeout = 5000;  /*超时异常不能重连解决，只重新发送请求*/
    private int read_timeout = 5000;  /*超时异常不能重连解决，只重新发送请求*/
    private byte[] httpBody = null;
    private byte[] provisionparam = null;
    private int retryNum = 3;
    /**
     * These local codes are reported through the two-byte result in place of an HTTP status.
     */
    private int UNCONNECTED_SERVER = 90;
    private int REQUEST_LICENSE_FAILED = 91;
    private int CONNECTED_SERVER_TIMEOUT = 92;
    private int GETRESPONSE_CODE_FAILED = 93;
    private int CONNECTED_SERVER_IOEXCEPTION = 94;

    public DrmLicenseHandler() {
        ResetAll();
    }

    public void ResetAll() {
        this.license_server = null;
        this.requestProperties = null;
        this.inputStream = null;
        this.RequestMethod = "POST";
        this.conn_timeout = 5000;
        this.read_timeout = 5000;
        this.httpBody = null;
        this.provisionparam = null;
        this.retryNum = 3;
    }

    public void setLicense_server(String license_server) {
        this.license_server = license_server;

        // The URL must be non-null. Only the text after the first "=" following "signedRequest" is
        // rebuilt.
        int index = this.license_server.indexOf("signedRequest");
        if (index != -1) {
            int mIndex = this.license_server.indexOf("=", index);
            String subString = this.license_server.substring(mIndex + 1);
            if (!subString.isEmpty()) {
                this.license_server = this.license_server.substring(0, mIndex + 1);
                String content = new String(subString.getBytes(), Charset.forName("UTF-8"));
                this.license_server = this.license_server + content;
            }
        }
    }

    public void setRequestProperties(Map<String, String> requestProperties) {
        // The map is copied, so later changes to the caller's map do not affect requests.
        this.requestProperties = new HashMap<>();
        this.requestProperties.putAll(requestProperties);
    }


    public void setTimeout(int conn_timeout, int read_timeout) {
        this.conn_timeout = conn_timeout;
        this.read_timeout = read_timeout;
    }


    public void setRequestMethod(String method) {
        // Anything other than "post", in any case, selects GET.
        if (method.equalsIgnoreCase("post")) {
            this.RequestMethod = "POST";
        } else {
            this.RequestMethod = "GET";
        }
    }


    public void setRequestBody(byte[] postData, boolean is_prov) {
        // Call this after setLicense_server, because the provisioning data is appended to that
        // URL. Each call appends again.
        if (is_prov) {
            /*provision*/
            httpBody = null;
            this.provisionparam = postData;
            String oldUrl = this.license_server;
            if (this.license_server.indexOf("www.googleapis.com") != -1) {

                int indexf = this.license_server.indexOf("//");
                String head_part = this.license_server.substring(0, indexf + 2);
                String dest = this.license_server.substring(indexf + 2);
                int indexfb = dest.indexOf("/");
                String tail_part = dest.substring(indexfb);
                oldUrl = head_part + "www.googleapis.cn" + tail_part;
            }
            oldUrl = oldUrl + "&signedRequest=" + new String(postData, Charset.forName("UTF-8"));
            this.license_server = oldUrl;
            Log.i(TAG, "setRequestBody is_prov = " + is_prov + ", licens_server = " + this.license_server);
        } else {
            /*license*/
            httpBody = postData;
        }
    }

    public byte[] RequestLicense() {
        int responseCode = 200;
        URL url = null;
        HttpURLConnection conn = null;
        int cur_num;                               //当前尝试的次数
        byte[] send_data = new byte[2];
        // The loop makes at most retryNum + 1 attempts, which is 4 by default. Only a socket
        // timeout starts another attempt; every other outcome breaks or returns.
        for (cur_num = 0; cur_num <= retryNum; cur_num++) {

            /* 初始化URL */
            try {
                url = new URL(this.license_server);
            } catch (MalformedURLException e) {
                responseCode = UNCONNECTED_SERVER;
                e.printStackTrace();
                Log.i(TAG, "requestLicense failed new URL");
                break;
            }

            /*连接服务器*/
            conn = null;
            try {
                conn = (HttpURLConnection) url.openConnection();
                /* 设置连接属性 */
                conn.setConnectTimeout(this.conn_timeout);
                conn.setReadTimeout(this.read_timeout);

                /* 设置连接的参数 */
                if (requestProperties != null) {
                    Iterator<Map.Entry<String, String>> it = requestProperties.entrySet().iterator();
                    while (it.hasNext()) {
                        Map.Entry<String, String> entry = it.next();
                        conn.setRequestProperty(entry.getKey(), entry.getValue());
                    }
                }
                conn.setRequestMethod(this.RequestMethod);
                conn.setDoOutput(this.httpBody != null);

                // 发送请求协议
                if (this.httpBody != null) {
                    conn.setRequestProperty("Content-type", "application/octet-stream");
                    // Fixed-length mode sends Content-Length and streams the body. It must be set
                    // before connect().
                    conn.setFixedLengthStreamingMode(this.httpBody.length);
                    //发起请求
                    conn.connect();
                    OutputStream out = conn.getOutputStream();
                    out.write(this.httpBody);
                    out.close();
                } else {
                    conn.connect();
                }
            } catch (SocketTimeoutException e) {
                /*超时后重新发送请求*/
                e.printStackTrace();
                closeConnectionQuietly(conn);
                responseCode = CONNECTED_SERVER_TIMEOUT;
                Log.w(TAG, "RequestLicense time_out: retryNum = " + retryNum);
                // The retry reuses the same URL and body. If the last attempt times out, the
                // result is code 92.
                continue;
            } catch (IOException e) {
                e.printStackTrace();
                closeConnectionQuietly(conn);
                responseCode = CONNECTED_SERVER_IOEXCEPTION;
                Log.i(TAG, "requestLicense failed connect");
                break;
            }

            /*收取返回实体*/

            /*没连上就收不到返回码，所以我只要在连接成功来赋值给responseCode就行*/
            try {
                // getResponseCode returns -1 when the reply is not valid HTTP. That value is then
                // encoded as {0xFF, 0xFF}.
                responseCode = conn.getResponseCode();
                Log.i(TAG, "connection.getResponseCode responseCode = " + responseCode);
                String responeMessage = conn.getResponseMessage();
                Log.i(TAG, "RequestLicense connection.getResponseMessage, responseMessage = " + responeMessage);
            } catch (IOException e) {
                responseCode = GETRESPONSE_CODE_FAILED;
                Log.i(TAG, "requestLicense failed getResponseCode or getResponseMessage");
                closeConnectionQuietly(conn);
                break;
            }

            // A non-200 HTTP status is not retried. It is reported as the result code.
            if (responseCode != HttpURLConnection.HTTP_OK) {
                closeConnectionQuietly(conn);
            } else {
                try {
                    this.inputStream = conn.getInputStream();
                    return toByteArray(this.inputStream);
                } catch (IOException e) {
                    responseCode = REQUEST_LICENSE_FAILED;
                    Log.i(TAG, "requestLicense failed connection.getInputStream");
                } finally {
                    // This runs after the return as well, so the connection is closed once the
                    // body has been read.
                    this.inputStream = null;
                    closeConnectionQuietly(conn);
                }
            }
            break;
        }
        if (responseCode != HttpURLConnection.HTTP_OK) {
            // Only the low 16 bits are kept, high byte first. For example, 404 (0x194) gives
            // {0x01, 0x94} and 92 gives {0x00, 0x5C}.
            send_data[0] = (byte) (responseCode >> 8);  /*highwater*/
            send_data[1] = (byte) (responseCode);       /*lowwater*/
        }
        Log.i(TAG, "requestLicense response code: " + responseCode);
        return send_data;
    }

    // 将字节流转换成字节数组
    public static byte[] toByteArray(InputStream input) throws IOException {
        // Create a buffer to transfer data.
        byte[] buffer = new byte[1024];
        // Input data should be buffered.
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        // Reads until end of stream. The stream is not closed here.
        for (; ; ) {
            int size = input.read(buffer);
            if (size == -1) break;
            output.write(buffer, 0, size);
        }

        return output.toByteArray();
    }

    private void closeConnectionQuietly(HttpURLConnection connection) {
        if (connection != null) {
            try {
                connection.disconnect();
            } catch (Exception e) {
                Log.e("TAG", "Unexpected error while disconnecting", e);
            }
        }
    }

}
