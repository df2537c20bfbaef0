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
  private RequestExecutor executor = RequestExecutors.getExecutor("TVApi");
  Class<T> responseClass;
  private UrlBuilder requestBuilder;


  protected ServerApi(UrlBuilder urlBuilder, Class<T> responseClass)
  {
    this.requestBuilder = urlBuilder;
    this.responseClass = responseClass;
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
  final ApiResponse parseResponse(String response)
  {
    try
    {
      // Text before the first "{" is dropped, so "abc{...}" parses as "{...}". With no "{", the
      // whole string is parsed.
      int jsonStart = response.indexOf("{");
      if (jsonStart != -1)
        response = response.substring(jsonStart);
      return JSON.parseObject(response, this.responseClass);
    }
    catch (JSONException e)
    {
      e.printStackTrace();
    }
    // The fallback result's class differs from responseClass, and the handlers report that as
    // "-100" when it claims success. A JSONException thrown here reaches the caller.
    return JSON.parseObject(response, ApiResponse.class);
  }

  private void dispatch(boolean direct, IApiCallback<T> callback, String... args)
  {
    String url = this.requestBuilder.buildUrl(args);
    // The handler keeps the built URL so that every reported exception carries it.
    RequestHandler handler = newHandler(callback, url);
    // True runs the request on the calling thread, so the callback fires before this returns.
    // False queues the request on the pool.
    if (direct)
    {
      this.executor.request(url, this.requestBuilder.getParams(), handler, true);
      return;
    }
    this.executor.submit(url, this.requestBuilder.getParams(), handler, true, null);
  }

  private void dispatchWithParams(boolean direct, IApiCallback<T> callback, ParamSource params, String... args)
  {
    String url = this.requestBuilder.buildUrl(args);
    RequestHandler handler = newHandler(callback, url);
    if (direct)
    {
      // Parameters come from the given source rather than the builder. A null source throws here,
      // on the calling thread.
      this.executor.request(url, params.getParams(), handler, true);
      return;
    }
    this.executor.submit(url, params.getParams(), handler, true, null);
  }

  private static void checkCallback(IApiCallback callback)
  {
    // Checked before any URL is built, so nothing is sent without a callback.
    if (callback == null)
      throw new NullPointerException("A callback is needed for ServerApi call().");
  }

  @Override
  public final void call2(IApiCallback<T> callback, String... args)
  {
    checkCallback(callback);
    // Asynchronous: the request is queued and this returns at once.
    dispatch(false, callback, args);
  }

  @Override
  public final void callDirect(IApiCallback<T> callback, String... args)
  {
    checkCallback(callback);
    // Synchronous: the callback has already run by the time this returns.
    dispatch(true, callback, args);
  }

  @Override
  public final void callDirectWithParams(IApiCallback<T> callback, ParamSource params, String... args)
  {
    checkCallback(callback);
    dispatchWithParams(true, callback, params, args);
  }

  @Override
  public final void callWithParams(IApiCallback<T> callback, ParamSource params, String... args)
  {
    checkCallback(callback);
    dispatchWithParams(false, callback, params, args);
  }

  private RequestHandler newHandler(IApiCallback<T> callback, String url)
  {
    return new ServerResponseHandler(this, callback, url);
  }

  // Wraps a callback so that successful results are delivered after a random sleep
  private IApiCallback<T> wrapWithDelay(final IApiCallback<T> callback)
  {
    return new IApiCallback()
    {
      @Override
      public final void onSuccess(Object result)
      {
        ApiResponse response = (ApiResponse)result;
        try
        {
          Thread.sleep(ServerApi.this.random.nextLong());
        }
        catch (InterruptedException e)
        {
          e.printStackTrace();
        }
        callback.onSuccess((T) response);
      }

      private void deliverDelayed(T result)
      {
        try
        {
          Thread.sleep(ServerApi.this.random.nextLong());
        }
        catch (InterruptedException e)
        {
          e.printStackTrace();
        }
        callback.onSuccess(result);
      }

      @Override
      public final void onException(ApiException e)
      {
        callback.onException(e);
      }
    };
  }
}
