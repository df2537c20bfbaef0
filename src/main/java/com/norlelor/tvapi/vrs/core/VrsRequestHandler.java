package com.norlelor.tvapi.vrs.core;

import android.os.SystemClock;

import com.norlelor.tvapi.log.ApiLog;
import com.norlelor.tvapi.tools.TVApiTool;
import com.norlelor.tvapi.tv2.licence.LicenceManager;
import com.norlelor.tvapi.vrs.IVrsCallback;
import com.norlelor.video.api.ApiException;
import com.norlelor.video.api.ApiResponse;
import com.norlelor.video.api.UrlBuilder;
import com.norlelor.video.api.executor.RequestHandler;

import java.util.List;

public final class VrsRequestHandler
  implements RequestHandler
{
  private VrsServer owner;
  private String rawUrl;
  private int sequence;
  private long startTime;
  private IVrsCallback callback;
  private String requestUrl;

  VrsRequestHandler(VrsServer owner, String url, int sequence, long startTime, IVrsCallback cb)
  {
    this.owner = owner;
    this.rawUrl = url;
    this.sequence = sequence;
    this.startTime = startTime;
    callback = cb;

    // Until handleUrl runs, failure reports carry the URL as given here.
    requestUrl = rawUrl;
  }

  @Override
  public final String handleUrl(String conf)
  {
    // The stored URL is replaced, so later failure reports carry the processed URL.
    if (owner.urlProcessor != null)
      requestUrl = owner.urlProcessor.processUrl(conf);
    else {
      requestUrl = conf;
    }

    ApiLog.logRequest(owner.apiName, requestUrl, sequence);

    return requestUrl;
  }

  @Override
  public final void onFailure(Exception e, String url, String originalLog, List<Integer> requestTimes)
  {
    // When the log fails the size check, an empty body and code -100 are reported instead of the
    // HTTP error.
    if (!TVApiTool.checkStringSize(originalLog)) {
      ApiException exception = new ApiException("response's size out of 10MB", "-100", url, requestUrl, e.getClass().toString());
      reportFailure(exception, "");
    } else {
      ApiException exception = new ApiException("", "HTTP_ERR_" + url, url, requestUrl, e.getClass().toString());
      exception.setDetailMessage(requestUrl + "\n" + e.getMessage());
      reportFailure(exception, originalLog);
    }
  }

  @Override
  public final List<String> processHeaders(List<String> headers)
  {
    ApiLog.logHeaders(owner.apiName, headers, sequence);
    return headers;
  }

  @Override
  public final void onResponse(String response, String respCode, List<Integer> requestTimes)
  {
    try
    {
      ApiResponse apiResponse;
      ApiException exception;
      
      // An oversized response is never parsed, and an empty body is logged in its place.
      if (!TVApiTool.checkStringSize(response)) {
        response = "";
        exception = new ApiException("response's size out of 10MB", "-100", respCode, requestUrl, "");
        reportFailure(exception, "");
      }
      else {
        // This local shadows the field; the logged duration runs from handler creation to parse
        // start, and the parse time covers only the parse.
        long startTime = SystemClock.elapsedRealtime();
        apiResponse = owner.parseResponse(response);
        long endTime = SystemClock.elapsedRealtime();

        if (apiResponse != null)
        {
          // Any class other than dataClass counts as a failure, even a subclass, and even when
          // isSuccessfull returns true.
          if ((apiResponse.getClass() == owner.dataClass) && (apiResponse.isSuccessfull()))
          {
            apiResponse.setRequestTimes(requestTimes);
            apiResponse.setParseTime((int)(endTime - startTime));

            ApiLog.logResult(owner.apiName, startTime - this.startTime, response, this.sequence, true, owner.https);

            callback.onSuccess(apiResponse);
          }
          else {
            // The server's code and message are passed on; a null msg becomes empty.
            exception = new ApiException(apiResponse.msg != null ? apiResponse.msg : "", apiResponse.code, respCode, requestUrl, "");

            exception.setDetailMessage(requestUrl + "\n");
            exception.setRequestTimes(requestTimes);
            exception.setParseTime((int)(endTime - startTime));

            reportFailure(exception, response);
          }
        } else {
          exception = new ApiException("", "-100", respCode, requestUrl, "");
          exception.setDetailMessage(requestUrl + "\n" + response + "\n");
          exception.setRequestTimes(requestTimes);
          exception.setParseTime((int)(endTime - startTime));
          reportFailure(exception, response);
        }
      }
    }
    catch (Exception e) {
      e.printStackTrace();
      ApiException exception = new ApiException("", "-100", respCode, requestUrl, e.getClass().toString());
      exception.setDetailMessage(requestUrl + "\n" + response + "\n" + e.getMessage());
      exception.setRequestTimes(requestTimes);
      reportFailure(exception, response);
    }
  }

  private void reportFailure(ApiException exception, String response) {
    // The time is taken before the callback runs, so the logged duration excludes the callback's
    // work.
    long failTime = SystemClock.elapsedRealtime();
    callback.onException(exception);

    ApiLog.logResult(owner.apiName, failTime - startTime, response, sequence, false, owner.https);
  }

  public VrsRequestHandler() {}

  public static <T extends ApiResponse> VrsServer<T> createRequest(UrlBuilder builder, LicenceManager<T> lManager, Class<T> clazz, String url, boolean enableCache)
  {
    return new VrsServer<>(builder, lManager, clazz, url, false, enableCache);
  }

  public static <T extends ApiResponse> IVrsServer<T> createServer(UrlBuilder builder, Class<T> clazz, String url) {
    return new JsonVrsServer<>(builder, clazz, url);
  }
}
