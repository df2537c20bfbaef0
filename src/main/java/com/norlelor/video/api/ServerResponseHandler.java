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

  private static <T extends ApiResponse> ApiCaller<T> createServerApi(UrlBuilder paramUrlBuilder, Class<T> paramClass)
  {
    return new ServerApi(paramUrlBuilder, paramClass);
  }

  private static <T extends ApiResponse> ApiCaller<T> createServerApiWithConfig(UrlBuilder paramUrlBuilder, Class<T> paramClass, LicenceSource paramLicenceSource)
  {
    return new ServerApi(paramUrlBuilder, paramClass, paramLicenceSource);
  }

  ServerResponseHandler(ServerApi paramServerApi, IApiCallback paramIApiCallback, String paramString)
  {
    this.serverApi = paramServerApi;
    this.callback = paramIApiCallback;
    this.url = paramString;
  }

  /**
   * Prints the trace, then hands the exception to the callback, which must be non-null.
   */
  private void notifyException(ApiException paramApiException)
  {
    paramApiException.printStackTrace();
    this.callback.onException(paramApiException);
  }

  @Override
  public final void onError(Exception paramException, String paramString1, String paramString2, List<Integer> paramList)
  {
    // Code stays "" for transport failures, which keeps them apart from server-reported codes. The
    // second argument fills the httpCode slot.
    notifyException(new ApiException(paramException.getMessage(), "", paramString1, this.url, paramException.getClass().toString()));
  }

  @Override
  public final void onResponse(String paramString1, String paramString2, List<Integer> paramList)
  {
    try
    {
      long l1 = System.currentTimeMillis();
      ApiResponse localApiResponse = this.serverApi.parseResponse(paramString1);
      long l2 = System.currentTimeMillis() - l1;
      Class localClass = localApiResponse.getClass();
      ApiLogger.log("parseResult(" + l2 + "ms)", "result: " + localClass.getName());
      // The class must match exactly. A response built by the ApiResponse fallback, or any
      // subclass, fails this test even when it reports success.
      if ((localClass == this.serverApi.responseClass) && (localApiResponse.isSuccessfull()))
      {
        this.callback.onSuccess(localApiResponse);
        return;
      }
      if (!localApiResponse.isSuccessfull())
      {
        String str = localApiResponse.getCode();
        // The raw body becomes the exception message, and the server's own code is kept.
        notifyException(new ApiException(paramString1, str, paramString2, this.url));
        return;
      }
      // Successful response parsed into an unexpected class
      notifyException(new ApiException(paramString1, "-100", paramString2, this.url));
      return;
    }
    catch (Exception localException)
    {
      // Also reached when callback.onSuccess throws, so the callback can then receive onException
      // after onSuccess.
      localException.printStackTrace();
      notifyException(new ApiException(localException.getMessage(), "", paramString2, this.url, localException.getClass().toString()));
    }
  }

  @Override
  public final String resolve(String paramString)
  {
    return this.serverApi.resolveUrl(paramString);
  }

  @Override
  public final List<String> resolveAll(List<String> paramList)
  {
    return this.serverApi.resolveParams(paramList);
  }
}
