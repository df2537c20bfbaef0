package com.norlelor.video.api;

import com.norlelor.video.api.executor.RequestHandler;
import com.norlelor.video.api.log.ApiLogger;

import java.util.LinkedList;
import java.util.List;

/**
 * Acts as both a request handler and a parameter source. Only the three-argument constructor sets
 * the handler fields, and only the other two set the list.
 */
public final class RequestRecorder
  implements RequestHandler, ParamSource
{
  private IApiCallback callback;
  private List<String> records = null;
  private ServerApi serverApi;
  private String url;

  public RequestRecorder()
  {
    LinkedList localLinkedList = new LinkedList();
    this.records = localLinkedList;
  }

  /**
   * A null list makes addParam do nothing and makes getParams return null.
   */
  private RequestRecorder(List<String> paramList)
  {
    this.records = paramList;
  }

  private RequestRecorder(ServerApi paramServerApi, IApiCallback paramIApiCallback, String paramString)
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
  public final void addParam(String paramString1, String paramString2)
  {
    // Records "name:value", so addParam("id", "7") stores "id:7".
    if (this.records != null)
      this.records.add(paramString1 + ":" + paramString2);
  }

  @Override
  public final List<String> getParams()
  {
    // Returns the live list, so entries added afterwards appear to earlier callers.
    return this.records;
  }

  @Override
  public final void onError(Exception paramException, String paramString1, String paramString2, List<Integer> paramList)
  {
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
      if ((localClass == this.serverApi.responseClass) && (localApiResponse.isSuccessfull()))
      {
        this.callback.onSuccess(localApiResponse);
        return;
      }
      if (!localApiResponse.isSuccessfull())
      {
        // For a server-reported failure, the raw body is the message and the server's code is
        // kept.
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
      // Also reached when callback.onSuccess throws, so onException can follow onSuccess.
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
