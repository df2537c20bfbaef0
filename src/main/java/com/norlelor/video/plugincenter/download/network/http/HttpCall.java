package com.norlelor.video.plugincenter.download.network.http;

import com.norlelor.basecore.utils.PluginDebugLog;
import com.norlelor.video.plugincenter.download.network.http.interfaces.IHttpCall;
import com.norlelor.video.plugincenter.download.network.http.interfaces.IHttpListener;
import com.norlelor.video.plugincenter.download.network.http.ssl.TLSUtils;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.List;
import java.util.Map;

/**
 * Runs one request synchronously on the calling thread. The outcome is kept in mResponse and, if a
 * listener is set, also reported to it.
 */
public class HttpCall implements IHttpCall {

    public static final String TAG = "HttpCall";

    private Response mResponse;
    private Request mRequest;
    private IHttpListener httpListener;

    public HttpCall(Request request) {
        mRequest = request;
    }

    @Override
    public Response getResponse() {
        return mResponse;
    }

    @Override
    public void setHttpListener(IHttpListener httpListener) {
        this.httpListener = httpListener;
    }

    @Override
    public void excute() {
        HttpURLConnection connection = null;
        Response.Builder responseBuilder = new Response.Builder();
        InputStream is = null;
        try {
            responseBuilder.request(mRequest);
            String url = mRequest.url;
            TLSUtils.setSupportTLS(url);
            URL httpUrl = new URL(url);
            connection = (HttpURLConnection) httpUrl.openConnection();
            connection.setConnectTimeout(mRequest.connTime);
            connection.setReadTimeout(mRequest.readTime);
            connection.setRequestMethod(mRequest.method);
            setHeaders(connection, mRequest.headers);
            // The body must be written before the headers or the response code are read. Reading
            // them sends the request, and after that the output stream can no longer be opened.
            setRequestBody(connection, mRequest.body);
            responseBuilder.headers(parseResponseHeaders(connection));
            // The code is read before getInputStream. When that call throws for an error status,
            // the failure response still carries the real HTTP code.
            responseBuilder.httpCode(connection.getResponseCode()).message(connection.getResponseMessage());
            is = connection.getInputStream();
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(is));
            StringBuilder stringBuilder = new StringBuilder();
            String temp;
            // readLine drops line breaks, so a multi-line body ends up joined into one line.
            while ((temp = bufferedReader.readLine()) != null){
                stringBuilder.append(temp);
            }
            mResponse = responseBuilder.body(new ResponseBody(stringBuilder.toString())).build();
            if (httpListener != null) {
                PluginDebugLog.runtimeLog(TAG, "httpCode = " + mResponse.getHttpCode() + ", response = " + stringBuilder.toString());
                // An exception thrown from onSuccess is caught below, so the listener can also
                // receive onFail after onSuccess.
                httpListener.onSuccess(mResponse);
            }
        } catch (SocketTimeoutException e) {
            // The specific catches must stay ahead of the generic Exception catch. If the failure
            // happens before the code is read, httpCode keeps the builder default of 4096.
            PluginDebugLog.runtimeLog(TAG, "http exception = " + e.getMessage());
            // 4098: timeout
            mResponse = responseBuilder.errorCode(4098).exception(e).build();
            setFail(mResponse.getHttpCode(), mResponse.getErrorCode(), "SocketTimeoutException:" + e.getMessage());
        } catch (FileNotFoundException e) {
            // getInputStream throws this for statuses such as 404.
            PluginDebugLog.runtimeLog(TAG, "http exception = " + e.getMessage());
            // 4100: file not found
            mResponse = responseBuilder.errorCode(4100).exception(e).build();
            setFail(mResponse.getHttpCode(), mResponse.getErrorCode(), "FileNotFoundException:" + e.getMessage());
        } catch (UnknownHostException e) {
            PluginDebugLog.runtimeLog(TAG, "http exception = " + e.getMessage());
            // 4099: unknown host
            mResponse = responseBuilder.errorCode(4099).exception(e).build();
            setFail(mResponse.getHttpCode(), mResponse.getErrorCode(), "UnknownHostException:" + e.getMessage());
        } catch (Exception e){
            PluginDebugLog.runtimeLog(TAG, "http exception = " + e.getMessage());
            // 4097: any other exception
            mResponse = responseBuilder.errorCode(4097).exception(e).build();
            setFail(mResponse.getHttpCode(), mResponse.getErrorCode(), e.getMessage());
        } finally {
            if(is != null){
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if(connection != null) {
                try {
                    connection.disconnect();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Without a listener, a failure is visible only through getResponse.
     */
    private void setFail(int httpCode, int errorCode, String error){
        if (httpListener != null){
            httpListener.onFail(httpCode, errorCode, error);
        }
    }

    private Headers parseResponseHeaders(HttpURLConnection connection){
        Map<String, List<String>> headerFieldsMap = connection.getHeaderFields();
        Headers.Builder headerBuilder = new Headers.Builder();
        if(headerFieldsMap != null && headerFieldsMap.size() > 0){
            String key;
            List<String> valueList;
            for(Map.Entry<String, List<String>> entry : headerFieldsMap.entrySet()){
                // The status line comes back under a null key and is passed to add like the other
                // entries.
                key = entry.getKey();
                valueList = entry.getValue();
                for(String value : valueList){
                    headerBuilder.add(key, value);
                }
            }
        }
        return headerBuilder.build();
    }

    private void setHeaders(HttpURLConnection connection, Headers headers) {
        if(headers != null && headers.nameAndValues!= null) {
            List<String[]> headerList = mRequest.headers.nameAndValues;
            int count = headerList.size();
            String[] pair;
            for (int i = 0; i < count; i++) {
                pair = headerList.get(i);
                connection.setRequestProperty(pair[0], pair[1]);
            }
        }
    }

    private void setRequestBody(HttpURLConnection connection, RequestBody requestBody) throws IOException {
        if(requestBody != null) {
            byte[] data = requestBody.getRequestData();
            if (data != null) {
                // setDoOutput must come before getOutputStream, or that call throws.
                connection.setDoOutput(true);//允许输出流
                connection.setDoInput(true);
                connection.getOutputStream().write(data);//写入请求的字符串
                connection.getOutputStream().flush();
                connection.getOutputStream().close();
            }
        }
    }

}
