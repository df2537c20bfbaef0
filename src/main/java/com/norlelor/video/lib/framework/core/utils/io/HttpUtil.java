/*
 * Makes one blocking call through HttpURLConnection. The URL, headers and form parameters are set
 * on an instance, then execute or a GET helper sends it. execute uses POST only when a parameter
 * was added, writing the parameters as a URL-encoded body; requestGet always sends GET and ignores
 * them. Any exception is logged and becomes null, while a response of any status is returned with
 * its body read as UTF-8.
 */
package com.norlelor.video.lib.framework.core.utils.io;

import com.norlelor.video.lib.framework.core.utils.LogUtils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A plain HTTP request: a GET, or a form POST when parameters are added.
 */
public class HttpUtil {

    private static final String TAG = "HttpUtil";
    /**
     * Connect and read timeouts in milliseconds, 10 s each.
     */
    private static final int TIMEOUT = 10000;

    private String mUrl;
    private Map<String, String> mHeaders = new HashMap<String, String>();
    /**
     * Insertion-ordered, so the form body lists parameters in the order they were added. Adding a
     * key again replaces its value and keeps its place.
     */
    private final Map<String, String> mParams = new LinkedHashMap<String, String>();

    public static class Response {
        public int code;
        public String content;
    }

    public HttpUtil() {
    }

    public HttpUtil(String url) {
        mUrl = url;
    }

    public void setUrl(String url) {
        mUrl = url;
    }

    public void setHeaders(HashMap<String, String> headers) {
        // Stores the caller's map itself, so later changes to it reach the next request.
        mHeaders = headers == null ? new HashMap<String, String>() : headers;
    }

    public void addParam(String key, String value) {
        mParams.put(key, value);
    }

    /** Sends the request; null when it could not be made. */
    public Response execute() {
        return request(!mParams.isEmpty());
    }

    public Response requestGet() {
        return request(false);
    }

    /** The body of a successful GET, or null. */
    public String requestString() {
        Response response = requestGet();
        // Any status other than 200, including other 2xx codes, gives null, as a failed call does.
        return response != null && response.code == HttpURLConnection.HTTP_OK ? response.content : null;
    }

    public String requestContent() {
        return requestString();
    }

    public String get() {
        return requestString();
    }

    private Response request(boolean post) {
        if (mUrl == null) {
            return null;
        }
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(mUrl).openConnection();
            connection.setConnectTimeout(TIMEOUT);
            connection.setReadTimeout(TIMEOUT);
            for (Map.Entry<String, String> header : mHeaders.entrySet()) {
                connection.setRequestProperty(header.getKey(), header.getValue());
            }
            if (post) {
                connection.setRequestMethod("POST");
                // Output must be enabled before getOutputStream. The form Content-Type is set
                // after the caller's headers, so it replaces any Content-Type given there.
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                OutputStream out = connection.getOutputStream();
                out.write(formBody().getBytes("UTF-8"));
                out.close();
            }
            Response response = new Response();
            response.code = connection.getResponseCode();
            // Statuses of 400 and up carry their body on the error stream, where getInputStream
            // would throw. A null error stream is read as "".
            InputStream in = response.code >= 400 ? connection.getErrorStream() : connection.getInputStream();
            response.content = read(in);
            return response;
        } catch (Exception e) {
            LogUtils.w(TAG, "request failed ", mUrl, " ", e.getMessage());
            return null;
        } finally {
            if (connection != null) {
                // Runs on every path, after the body has been fully read.
                connection.disconnect();
            }
        }
    }

    private String formBody() throws Exception {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> param : mParams.entrySet()) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(URLEncoder.encode(param.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(param.getValue() == null ? "" : param.getValue(), "UTF-8"));
        }
        return sb.toString();
    }

    private static String read(InputStream in) throws Exception {
        if (in == null) {
            return "";
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int read;
            while ((read = in.read(buffer)) > 0) {
                out.write(buffer, 0, read);
            }
            return out.toString("UTF-8");
        } finally {
            in.close();
        }
    }
}
