package com.norlelor.video.api;

import com.norlelor.video.api.executor.RequestHandler;
import com.norlelor.video.api.log.ApiLogger;

import java.util.List;

/**
 * Uses the same outcome mapping as ServerResponseHandler: success only for an exact responseClass
 * match that reports success.
 */
final class PrivateResponseHandler
  implements RequestHandler
{
  private IApiCallback callback;
  private ServerApi serverApi;
  private String url;

  private PrivateResponseHandler(ServerApi serverApi, IApiCallback callback, String url)
  {
    this.serverApi = serverApi;
    this.callback = callback;
    this.url = url;
  }

  private void notifyException(ApiException e)
  {
    e.printStackTrace();
    this.callback.onException(e);
  }

  @Override
  public final void onError(Exception e, String code, String response, List<Integer> requestTimes)
  {
    // An empty code marks a failure raised before any server response was parsed.
    notifyException(new ApiException(e.getMessage(), "", code, this.url, e.getClass().toString()));
  }

  @Override
  public final void onResponse(String response, String code, List<Integer> requestTimes)
  {
    try
    {
      long parseStart = System.currentTimeMillis();
      ApiResponse apiResponse = this.serverApi.parseResponse(response);
      long parseMillis = System.currentTimeMillis() - parseStart;
      Class resultClass = apiResponse.getClass();
      ApiLogger.log("parseResult(" + parseMillis + "ms)", "result: " + resultClass.getName());
      // A subclass of responseClass, or the fallback ApiResponse, does not count as a match here.
      if ((resultClass == this.serverApi.responseClass) && (apiResponse.isSuccessfull()))
      {
        this.callback.onSuccess(apiResponse);
        return;
      }
      if (!apiResponse.isSuccessfull())
      {
        String serverCode = apiResponse.getCode();
        notifyException(new ApiException(response, serverCode, code, this.url));
        return;
      }
      // Successful response parsed into an unexpected class
      notifyException(new ApiException(response, "-100", code, this.url));
      return;
    }
    catch (Exception e)
    {
      // Also reached when callback.onSuccess throws, so the callback then receives onException as
      // well.
      e.printStackTrace();
      notifyException(new ApiException(e.getMessage(), "", code, this.url, e.getClass().toString()));
    }
  }

  @Override
  public final String resolve(String url)
  {
    return this.serverApi.resolveUrl(url);
  }

  @Override
  public final List<String> resolveAll(List<String> headers)
  {
    return this.serverApi.resolveParams(headers);
  }
}
