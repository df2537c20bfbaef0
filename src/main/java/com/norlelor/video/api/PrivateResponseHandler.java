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

  private PrivateResponseHandler(ServerApi paramServerApi, IApiCallback paramIApiCallback, String paramString)
  {
    this.serverApi = paramServerApi;
    this.callback = paramIApiCallback;
    this.url = paramString;
  }

  private void notifyException(ApiException paramApiException)
  {
    paramApiException.printStackTrace();
    this.callback.onException(paramApiException);
  }

  @Override
  public final void onError(Exception paramException, String paramString1, String paramString2, List<Integer> paramList)
  {
    // An empty code marks a failure raised before any server response was parsed.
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
      // A subclass of responseClass, or the fallback ApiResponse, does not count as a match here.
      if ((localClass == this.serverApi.responseClass) && (localApiResponse.isSuccessfull()))
      {
        this.callback.onSuccess(localApiResponse);
        return;
      }
      if (!localApiResponse.isSuccessfull())
      {
        String str = localApiResponse.getCode();
        notifyException(new ApiException(paramString1, str, paramString2, this.url));
        return;
      }
      // Successful response parsed into an unexpected class
      notifyException(new ApiException(paramString1, "-100", paramString2, this.url));
      return;
    }
    catch (Exception localException)
    {
      // Also reached when callback.onSuccess throws, so the callback then receives onException as
      // well.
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
