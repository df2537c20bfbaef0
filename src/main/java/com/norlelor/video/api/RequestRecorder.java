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
    this.records = new LinkedList();
  }

  /**
   * A null list makes addParam do nothing and makes getParams return null.
   */
  private RequestRecorder(List<String> records)
  {
    this.records = records;
  }

  private RequestRecorder(ServerApi serverApi, IApiCallback callback, String url)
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
  public final void addParam(String name, String value)
  {
    // Records "name:value", so addParam("id", "7") stores "id:7".
    if (this.records != null)
      this.records.add(name + ":" + value);
  }

  @Override
  public final List<String> getParams()
  {
    // Returns the live list, so entries added afterwards appear to earlier callers.
    return this.records;
  }

  @Override
  public final void onError(Exception e, String code, String response, List<Integer> requestTimes)
  {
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
      if ((resultClass == this.serverApi.responseClass) && (apiResponse.isSuccessfull()))
      {
        this.callback.onSuccess(apiResponse);
        return;
      }
      if (!apiResponse.isSuccessfull())
      {
        // For a server-reported failure, the raw body is the message and the server's code is
        // kept.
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
      // Also reached when callback.onSuccess throws, so onException can follow onSuccess.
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
