package com.norlelor.video.api.executor;

import com.norlelor.video.api.log.ApiLogger;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public abstract class RequestExecutorBase
  implements RequestExecutor
{
  private static final int DEFAULT_POOL_SIZE = 2;
  private static int bufferSize = 8192;
  private static int connectTimeout = 10000;
  private static long lastRunTime = 0L;
  private static int maxBodySize = 10485760;
  private static int readTimeout = 15000;
  private static int retryCount = 2;
  protected long delayMillis = 0L;
  protected long delayUntil = 0L;
  private final ExecutorService executor;
  protected boolean syncMode = false;

  public RequestExecutorBase(String name)
  {
    this(name, 1);
  }

  /**
   * Pool size is capped at 2, so a request for 5 gives 2 and a request for 1 gives 1. Zero or
   * negative makes newFixedThreadPool throw IllegalArgumentException.
   */
  public RequestExecutorBase(final String name, int requestedPoolSize)
  {
    final int threadCount = Math.min(requestedPoolSize, 2);
    ThreadFactory threadFactory = new ThreadFactory()
    {
      private final String namePrefix = name;
      private final int poolSize = threadCount;
      private final AtomicInteger threadCounter = new AtomicInteger(0);

      @Override
      public final Thread newThread(Runnable runnable)
      {
        // Threads use LargeStackThread and are named "prefix:n/size", e.g. "TVApi:1/2".
        return new LargeStackThread(runnable, this.namePrefix + ":" + this.threadCounter.incrementAndGet() + "/" + this.poolSize);
      }
    };
    this.executor = Executors.newFixedThreadPool(threadCount, threadFactory);
  }

  public RequestExecutorBase(final String name, int requestedPoolSize, boolean syncMode)
  {
    this.syncMode = syncMode;
    final int threadCount = Math.min(requestedPoolSize, 2);
    ThreadFactory threadFactory = new ThreadFactory()
    {
      private final String namePrefix = name;
      private final int poolSize = threadCount;
      private final AtomicInteger threadCounter = new AtomicInteger(0);

      @Override
      public final Thread newThread(Runnable runnable)
      {
        // The sync-mode constructor uses plain threads instead of LargeStackThread.
        return new Thread(runnable, this.namePrefix + ":" + this.threadCounter.incrementAndGet() + "/" + this.poolSize);
      }
    };
    this.executor = Executors.newFixedThreadPool(threadCount, threadFactory);
  }

  private static int getDefaultLevel()
  {
    return 1;
  }

  private void processRequest(String url, List<String> headers, RequestHandler handler, boolean retry)
  {
    // Stays "" if the failure happens before buildRequest returns, so onError then gets an empty
    // response.
    String response = "";
    // buildRequest receives this list, and the handler gets the same list object.
    ArrayList requestTimes = new ArrayList(2);
    try
    {
      String resolvedUrl = handler.resolve(url);
      List resolvedHeaders = handler.resolveAll(headers);
      response = buildRequest(resolvedUrl, resolvedHeaders, retry, requestTimes);
      // An exception thrown by the handler here is also caught below and reported through onError.
      handler.onResponse(response, getLastStatusCode(), requestTimes);
      return;
    }
    catch (Exception e)
    {
      e.printStackTrace();
      String code = getLastStatusCode();
      handler.onError(e, code, response, requestTimes);
      return;
    }
    catch (Error error)
    {
      error.printStackTrace();
      // Errors are wrapped because onError accepts only an Exception.
      Exception wrapped = new Exception(error.fillInStackTrace());
      String code = getLastStatusCode();
      handler.onError(wrapped, code, response, requestTimes);
    }
  }

  protected abstract String buildRequest(String url, List<String> headers, boolean retry, List<Integer> requestTimes);

  protected abstract String getLastStatusCode();

  @Override
  public final void request(String url, List<String> headers, RequestHandler handler, boolean retry)
  {
    try
    {
      processRequest(url, headers, handler, retry);
      return;
    }
    catch (Exception e)
    {
      // Catches what escapes processRequest, such as a throw from onError or getLastStatusCode. It
      // reports an empty response and a null list.
      handler.onError(e, getLastStatusCode(), "", null);
    }
  }

  @Override
  public final void setDelay(long delayMillis)
  {
    this.delayMillis = delayMillis;
    // This is an absolute deadline: setDelay(500) at time 1000 gives delayUntil 1500.
    this.delayUntil = (delayMillis + System.currentTimeMillis());
  }

  @Override
  public final void submit(final String url, final List<String> headers, final RequestHandler handler, final boolean retry, String name)
  {
    // Only submitted tasks honour the delay; request() never waits.
    this.executor.execute(new Runnable()
    {
      private String name;

      @Override
      public final void run()
      {
        // In sync mode, wait out the configured delay before running the request
        if ((RequestExecutorBase.this.syncMode) && (System.currentTimeMillis() < RequestExecutorBase.this.delayUntil))
        {
          ApiLogger.log("syncCall", "delay " + RequestExecutorBase.this.delayUntil);
          try
          {
            // Sleeps the full delayMillis, not the time left. After setDelay(3000), a task
            // starting 2000 ms later still waits 3000 ms. An interrupt ends the wait, and the
            // request still runs.
            Thread.sleep(RequestExecutorBase.this.delayMillis);
          }
          catch (InterruptedException e)
          {
            e.printStackTrace();
          }
        }
        RequestExecutorBase.this.processRequest(url, headers, handler, retry);
      }
    });
  }
}
