package com.norvabex.ads.internal.net;

import android.os.AsyncTask;
import android.os.Build;
import android.os.Process;

import com.norvabex.ads.internal.common.CupidUtils;
import com.norvabex.ads.internal.common.Logger;

import java.io.IOException;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URI;
import java.net.URL;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;

/** Asynchronous HTTP GET request with retries */
public class CupidHttpRequest extends AsyncTask<String, Void, Void> {

  // Keys of the result map
  public static final String RETRIED_TIMES = "retriedTimes";
  public static final String DURATION = "duration";
  public static final String RESPONSE_DATA = "responseData";
  public static final String AD_TYPE = "adType";

  // Http status constants
  public static final int HTTP_SEND_SUCCESS = 0;
  public static final int HTTP_SEND_TIMEOUT = 1;
  public static final int HTTP_SEND_HTTPERR = 2;
  public static final int HTTP_SEND_PARAMERR = 3;

  private String url;
  private int timeout = 7000;
  private int retryCount = 2;
  private int retriedTimes = 0;
  private int status;
  private int adType; // 广告业务类型
  private boolean useHttpClient = false;
  private boolean isRealTime = false; // 实时请求
  private String responseData = "";
  private IHttpCallback callback;
  private List<Integer> reqTimeouts;
  private long startTime = new Date().getTime();

  /** interface */
  public interface IHttpCallback {
    public void responseCallback(Map<String, Object> params, int status);
  }

  /**
   * Constructor with HTTP response callback
   *
   * @param adType
   * @param timeout
   * @param callback
   * @param isRealTime
   */
  public CupidHttpRequest(
      int adType, int timeout, IHttpCallback callback, boolean isRealTime) {
    this.callback = callback;
    this.adType = adType;
    // A single attempt, with no retry.
    this.retryCount = 1;
    this.timeout = timeout;
    this.isRealTime = isRealTime;
  }

  /**
   * The timeout keeps its 7000 default here until the loop replaces it from the list.
   */
  public CupidHttpRequest(
      int adType, List<Integer> reqTimeouts, IHttpCallback callback, boolean isRealTime) {
    this.callback = callback;
    this.adType = adType;
    if (reqTimeouts != null) {
      this.reqTimeouts = reqTimeouts;
      if (reqTimeouts.size() > 0) {
        this.retryCount = reqTimeouts.size();
      }
    }

    this.isRealTime = isRealTime;
  }

  /*
   * @see android.os.AsyncTask#doInBackground(Params[])
   */
  @Override
  protected Void doInBackground(String... params) {
    // The raised priority applies to the background thread that runs this task.
    if (isRealTime) {
      Process.setThreadPriority(Process.THREAD_PRIORITY_URGENT_DISPLAY);
      Logger.d(
          "doInBackground(): thread: "
              + Process.myTid()
              + " priority: "
              + Process.getThreadPriority(Process.myTid()));
    }

    // Only the first argument is used as the URL.
    this.url = params[0];
    this.useHttpClient = CupidUtils.isUseHttpClient();

    requestByGet();
    return null;
  }

  private void requestByGet() {
    boolean isSuccess = false;
    // Runs up to retryCount attempts. A send method returns true both on success and on a
    // malformed URL or missing host, because it has already invoked the callback in those cases
    // and retrying cannot help.
    while (retriedTimes < retryCount && !isSuccess) {

      // 准备重试请求是,根据请求次数动态调整超时时间
      if (reqTimeouts != null && reqTimeouts.size() > 0) {
        // The list holds one timeout per attempt, indexed by the zero-based attempt number. For
        // [3000, 5000] the first try waits 3000 ms and the second 5000 ms. retryCount equals the
        // list size, so the index stays in range.
        timeout = reqTimeouts.get(retriedTimes);
      }

      // 默认请求配置,重试为最后一次重试将HTTP切换到HTTPS
      if (timeout == 7000 && retriedTimes == (retryCount - 1)) {
        url = url.replace("http://", "https://");

        Logger.d("HttpRetry(): retriesTimes: " + retriedTimes + ", url: " + url);
      }

      if (useHttpClient) {
        isSuccess = sendByHttpClient();
      } else {
        isSuccess = sendByHttpURLConnection();
      }

      retriedTimes++;
    }

    if (!isSuccess) {
      // Reports only the status and message from the last failed attempt. Success and parameter
      // errors were already reported inside the send methods.
      callback.responseCallback(generateHttpResult(responseData), status);
    }
  }

  /**
   * request by Apache HttpClient
   *
   * @return false if failed
   */
  private boolean sendByHttpClient() {
    URI uri = null;
    try {
      uri = new URI(url);
    } catch (Exception e) {
      callback.responseCallback(
          generateHttpResult("URI exchange error: " + e.getMessage() + ", url: " + url),
          HTTP_SEND_PARAMERR);
      // Returns true to stop the retry loop after reporting the parameter error.
      return true;
    }

    if (uri.getHost() == null) {
      callback.responseCallback(
          generateHttpResult("domain is null, url: " + url), HTTP_SEND_PARAMERR);
      return true;
    }

    // A negative value, or one above 10000 ms, becomes 5000. The clamp is stored in the field, so
    // later attempts keep it unless the list overrides it.
    if (timeout < 0 || timeout > 10000) {
      timeout = 5000;
    }

    BasicHttpParams httpParam = new BasicHttpParams();

    // Redirects are not followed, so a 3xx response counts as a failed attempt.
    HttpClientParams.setRedirecting(httpParam, false);
    HttpConnectionParams.setSoTimeout(httpParam, timeout);
    HttpConnectionParams.setConnectionTimeout(httpParam, timeout);
    HttpConnectionParams.setTcpNoDelay(httpParam, false);

    DefaultHttpClient httpClient = new DefaultHttpClient(httpParam);

    try {
      HttpGet httpGet = new HttpGet(uri);
      httpGet.setHeader("Host", uri.getHost());
      httpGet.setHeader("User-Agent", Build.MODEL);

      HttpResponse httpResponse = httpClient.execute(httpGet);

      int httpCode = httpResponse.getStatusLine().getStatusCode();
      if (httpCode == 200) {
        String response = getResponseData(httpResponse);
        if (CupidUtils.isValidStr(response)) {
          callback.responseCallback(generateHttpResult(response), HTTP_SEND_SUCCESS);

          return true;
        } else {
          responseData = "httpCode: " + httpCode + ", response is null：" + url;
          status = HTTP_SEND_HTTPERR;
        }

      } else {
        responseData = "httpCode: " + httpCode + ", url: " + url;
        status = HTTP_SEND_PARAMERR;
      }

    } catch (ConnectTimeoutException e) {
      responseData = "ConnectTimeout: " + e.getMessage();
      status = HTTP_SEND_TIMEOUT;

    } catch (SocketTimeoutException e) {
      responseData = "SocketTimeout: " + e.getMessage();
      status = HTTP_SEND_TIMEOUT;

    } catch (AssertionError e) {
      responseData = "AssertionError: " + e.toString();
      status = HTTP_SEND_PARAMERR;

    } catch (Exception e) {
      Logger.e("sendByHttpClient(): ", e);

      responseData = "Exception: " + e.toString();
      status = HTTP_SEND_PARAMERR;
    }

    return false;
  }

  /**
   * request by HttpURLConnection
   *
   * @return false if failed
   */
  private boolean sendByHttpURLConnection() {
    Logger.d("sendByHttpURLConnection(): start");
    URL uri = null;
    try {
      uri = new URL(url);

    } catch (Exception e) {
      callback.responseCallback(
          generateHttpResult("URI exchange error: " + e.getMessage() + ", url: " + url),
          HTTP_SEND_PARAMERR);
      return true;
    }

    if (uri.getHost() == null) {
      callback.responseCallback(
          generateHttpResult("domain is null, url: " + url), HTTP_SEND_PARAMERR);
      return true;
    }

    if (timeout < 0 || timeout > 10000) {
      timeout = 5000;
    }

    try {
      HttpURLConnection httpCon = (HttpURLConnection) uri.openConnection();

      httpCon.setRequestMethod("GET");
      // A 3xx response is not followed and counts as a failed attempt.
      httpCon.setInstanceFollowRedirects(false);
      httpCon.setConnectTimeout(timeout);
      httpCon.setReadTimeout(timeout);
      httpCon.setRequestProperty("Host", uri.getHost());
      httpCon.setRequestProperty("User-Agent", Build.MODEL);

      int httpCode = httpCon.getResponseCode();
      if (httpCode == 200) {
        String response = CupidUtils.inputStreamToString(httpCon.getInputStream());
        if (CupidUtils.isValidStr(response)) {
          callback.responseCallback(generateHttpResult(response), HTTP_SEND_SUCCESS);
          return true;

        } else {
          responseData = "httpCode: " + httpCode + ", response is null：" + url;
          status = HTTP_SEND_PARAMERR;
        }

      } else {
        responseData = "httpCode: " + httpCode + ", url: " + url;
        status = HTTP_SEND_HTTPERR;
      }

    } catch (ConnectException e) {
      responseData = "ConnectTimeout: " + e.getMessage();
      status = HTTP_SEND_TIMEOUT;

    } catch (SocketTimeoutException e) {
      responseData = "SocketTimeout: " + e.getMessage();
      status = HTTP_SEND_TIMEOUT;

    } catch (AssertionError e) {
      responseData = "AssertionError: " + e.toString();
      status = HTTP_SEND_PARAMERR;

    } catch (Exception e) {
      Logger.e("sendByHttpURLConnection(): ", e);

      responseData = "Exception: " + e.toString();
      status = HTTP_SEND_HTTPERR;
    }

    return false;
  }

  /**
   * generate HTTP response result map
   *
   * @param netResult
   * @return
   */
  private Map<String, Object> generateHttpResult(String netResult) {
    // Measured from object construction, so the duration includes queueing and every earlier
    // attempt.
    int duration = (int) (new Date().getTime() - startTime);
    Logger.d("generateHttpResult(): http duration: " + duration);

    Map<String, Object> results = new HashMap<String, Object>();
    // On success this is the zero-based index of the successful attempt. After all attempts fail
    // it equals retryCount.
    results.put(RETRIED_TIMES, retriedTimes);
    results.put(DURATION, duration);
    results.put(RESPONSE_DATA, netResult);
    results.put(AD_TYPE, adType);
    return results;
  }

  private String getResponseData(HttpResponse response) throws IOException {
    String responseData = "";
    // A null response yields an empty string, which the caller then treats as an empty body.
    responseData =
        response != null
            ? CupidUtils.inputStreamToString(response.getEntity().getContent())
            : "";
    return responseData;
  }
}
