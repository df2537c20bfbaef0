package com.norlelor.video.api;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.norlelor.tvapi.tv2.licence.LicenceSource;
import com.norlelor.video.api.executor.RequestExecutor;
import com.norlelor.video.api.executor.RequestExecutors;
import com.norlelor.video.api.executor.RequestHandler;

import java.util.Random;

public final class ServerApi<T extends ApiResponse> extends ConfigAwareBase
  implements ApiCaller<T>
{
  private boolean async;
  private Random random = new Random(5203L);
  /**
   * getExecutor builds a new two-thread executor on each call, so each ServerApi owns its own
   * pool.
   */
  private RequestExecutor logger = RequestExecutors.getExecutor("TVApi");
  Class<T> responseClass;
  private UrlBuilder requestBuilder;


  protected ServerApi(UrlBuilder paramUrlBuilder, Class<T> paramClass)
  {
    this.requestBuilder = paramUrlBuilder;
    this.responseClass = paramClass;
  }

  protected ServerApi(UrlBuilder paramUrlBuilder, Class<T> paramClass, LicenceSource paramLicenceSource)
  {
    this.requestBuilder = paramUrlBuilder;
    this.responseClass = paramClass;
    // Setting the config here makes resolveUrl and resolveParams return the licence source's URL
    // and keys.
    setConfig(paramLicenceSource);
  }

  // Skips any prefix before the JSON object; falls back to the base response type on parse failure
  final ApiResponse parseResponse(String paramString)
  {
    try
    {
      // Text before the first "{" is dropped, so "abc{...}" parses as "{...}". With no "{", the
      // whole string is parsed.
      int i = paramString.indexOf("{");
      if (i != -1)
        paramString = paramString.substring(i);
      return (ApiResponse)JSON.parseObject(paramString, this.responseClass);
    }
    catch (JSONException localJSONException)
    {
      localJSONException.printStackTrace();
    }
    // The fallback result's class differs from responseClass, and the handlers report that as
    // "-100" when it claims success. A JSONException thrown here reaches the caller.
    return (ApiResponse)JSON.parseObject(paramString, ApiResponse.class);
  }

  private void dispatch(boolean paramBoolean, IApiCallback<T> paramIApiCallback, String... paramArrayOfString)
  {
    String str = this.requestBuilder.buildUrl(paramArrayOfString);
    // The handler keeps the built URL so that every reported exception carries it.
    RequestHandler localRequestHandler = newHandler(paramIApiCallback, str);
    // True runs the request on the calling thread, so the callback fires before this returns.
    // False queues the request on the pool.
    if (paramBoolean)
    {
      this.logger.request(str, this.requestBuilder.getParams(), localRequestHandler, true);
      return;
    }
    this.logger.submit(str, this.requestBuilder.getParams(), localRequestHandler, true, null);
  }

  private void dispatchWithParams(boolean paramBoolean, IApiCallback<T> paramIApiCallback, ParamSource paramParamSource, String... paramArrayOfString)
  {
    String str = this.requestBuilder.buildUrl(paramArrayOfString);
    RequestHandler localRequestHandler = newHandler(paramIApiCallback, str);
    if (paramBoolean)
    {
      // Parameters come from the given source rather than the builder. A null source throws here,
      // on the calling thread.
      this.logger.request(str, paramParamSource.getParams(), localRequestHandler, true);
      return;
    }
    this.logger.submit(str, paramParamSource.getParams(), localRequestHandler, true, null);
  }

  private static void checkCallback(IApiCallback paramIApiCallback)
  {
    // Checked before any URL is built, so nothing is sent without a callback.
    if (paramIApiCallback == null)
      throw new NullPointerException("A callback is needed for ServerApi call().");
  }

  @Override
  public final void call2(IApiCallback<T> paramIApiCallback, String... paramArrayOfString)
  {
    checkCallback(paramIApiCallback);
    // Asynchronous: the request is queued and this returns at once.
    dispatch(false, paramIApiCallback, paramArrayOfString);
  }

  @Override
  public final void callDirect(IApiCallback<T> paramIApiCallback, String... paramArrayOfString)
  {
    checkCallback(paramIApiCallback);
    // Synchronous: the callback has already run by the time this returns.
    dispatch(true, paramIApiCallback, paramArrayOfString);
  }

  @Override
  public final void callDirectWithParams(IApiCallback<T> paramIApiCallback, ParamSource paramParamSource, String... paramArrayOfString)
  {
    checkCallback(paramIApiCallback);
    dispatchWithParams(true, paramIApiCallback, paramParamSource, paramArrayOfString);
  }

  @Override
  public final void callWithParams(IApiCallback<T> paramIApiCallback, ParamSource paramParamSource, String... paramArrayOfString)
  {
    checkCallback(paramIApiCallback);
    dispatchWithParams(false, paramIApiCallback, paramParamSource, paramArrayOfString);
  }

  private RequestHandler newHandler(IApiCallback<T> paramIApiCallback, String paramString)
  {
    return new ServerResponseHandler(this, paramIApiCallback, paramString);
  }

  // Wraps a callback so that successful results are delivered after a random sleep
  private IApiCallback<T> wrapWithDelay(final IApiCallback<T> paramIApiCallback)
  {
    return new IApiCallback()
    {
      @Override
      public final void onSuccess(Object paramAnonymousObject)
      {
        ApiResponse localApiResponse = (ApiResponse)paramAnonymousObject;
        try
        {
          Thread.sleep(ServerApi.this.random.nextLong());
        }
        catch (InterruptedException localInterruptedException)
        {
          localInterruptedException.printStackTrace();
        }
        paramIApiCallback.onSuccess((T) localApiResponse);
      }

      private void deliverDelayed(T paramT)
      {
        try
        {
          Thread.sleep(ServerApi.this.random.nextLong());
        }
        catch (InterruptedException localInterruptedException)
        {
          localInterruptedException.printStackTrace();
        }
        paramIApiCallback.onSuccess(paramT);
      }

      @Override
      public final void onException(ApiException paramApiException)
      {
        paramIApiCallback.onException(paramApiException);
      }
    };
  }
}
