package com.norlelor.video.api;

import com.norlelor.tvapi.tv2.licence.LicenceSource;
import com.norlelor.video.api.executor.RequestHandler;
import com.norlelor.video.api.log.ApiLogger;

import java.util.List;

public final class ServerResponseHandler
  implements RequestHandler
{
  private IApiCallback callback;
  private ServerApi serverApi;
  private String url;

  public ServerResponseHandler()
  {
  }

  private static <T extends ApiResponse> ApiCaller<T> createServerApi(UrlBuilder urlBuilder, Class<T> responseClass)
  {
    return new ServerApi(urlBuilder, responseClass);
  }

  private static <T extends ApiResponse> ApiCaller<T> createServerApiWithConfig(UrlBuilder paramUrlBuilder, Class<T> paramClass, LicenceSource paramLicenceSource)
  {
    return new ServerApi(paramUrlBuilder, paramClass, paramLicenceSource);
  }

  ServerResponseHandler(ServerApi serverApi, IApiCallback callback, String url)
  {
    this.serverApi = serverApi;
    this.callback = callback;
    this.url = url;
  }

  /**
   * Prints the trace, then hands the exception to the callback, which must be non-null.
   */
  private void notifyException(ApiException e)
  {
    e.printStackTrace();
    this.callback.onException(e);
  }

  @Override
  public final void onError(Exception e, String code, String response, List<Integer> requestTimes)
  {
    // Code stays "" for transport failures, which keeps them apart from server-reported codes. The
    // second argument fills the httpCode slot.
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
      // The class must match exactly. A response built by the ApiResponse fallback, or any
      // subclass, fails this test even when it reports success.
      if ((resultClass == this.serverApi.responseClass) && (apiResponse.isSuccessfull()))
      {
        this.callback.onSuccess(apiResponse);
        return;
      }
      if (!apiResponse.isSuccessfull())
      {
        String serverCode = apiResponse.getCode();
        // The raw body becomes the exception message, and the server's own code is kept.
        notifyException(new ApiException(response, serverCode, code, this.url));
        return;
      }
      // Successful response parsed into an unexpected class
      notifyException(new ApiException(response, "-100", code, this.url));
      return;
    }
    catch (Exception e)
    {
      // Also reached when callback.onSuccess throws, so the callback can then receive onException
      // after onSuccess.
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
