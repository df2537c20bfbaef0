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

  public RequestExecutorBase(String paramString)
  {
    this(paramString, 1);
  }

  /**
   * Pool size is capped at 2, so a request for 5 gives 2 and a request for 1 gives 1. Zero or
   * negative makes newFixedThreadPool throw IllegalArgumentException.
   */
  public RequestExecutorBase(final String paramString, int paramInt)
  {
    final int i = Math.min(paramInt, 2);
    ThreadFactory local1 = new ThreadFactory()
    {
      private final String namePrefix = paramString;
      private final int poolSize = i;
      private final AtomicInteger threadCounter = new AtomicInteger(0);

      @Override
      public final Thread newThread(Runnable paramAnonymousRunnable)
      {
        // Threads use LargeStackThread and are named "prefix:n/size", e.g. "TVApi:1/2".
        return new LargeStackThread(paramAnonymousRunnable, this.namePrefix + ":" + this.threadCounter.incrementAndGet() + "/" + this.poolSize);
      }
    };
    this.executor = Executors.newFixedThreadPool(i, local1);
  }

  public RequestExecutorBase(final String paramString, int paramInt, boolean paramBoolean)
  {
    this.syncMode = paramBoolean;
    final int i = Math.min(paramInt, 2);
    ThreadFactory local2 = new ThreadFactory()
    {
      private final String namePrefix = paramString;
      private final int poolSize = i;
      private final AtomicInteger threadCounter = new AtomicInteger(0);

      @Override
      public final Thread newThread(Runnable paramAnonymousRunnable)
      {
        // The sync-mode constructor uses plain threads instead of LargeStackThread.
        return new Thread(paramAnonymousRunnable, this.namePrefix + ":" + this.threadCounter.incrementAndGet() + "/" + this.poolSize);
      }
    };
    this.executor = Executors.newFixedThreadPool(i, local2);
  }

  private static int getDefaultLevel()
  {
    return 1;
  }

  private void processRequest(String paramString, List<String> paramList, RequestHandler paramRequestHandler, boolean paramBoolean)
  {
    // Stays "" if the failure happens before buildRequest returns, so onError then gets an empty
    // response.
    Object localObject = "";
    // buildRequest receives this list, and the handler gets the same list object.
    ArrayList localArrayList = new ArrayList(2);
    try
    {
      String str2 = paramRequestHandler.resolve(paramString);
      List localList2 = paramRequestHandler.resolveAll(paramList);
      localObject = buildRequest(str2, localList2, paramBoolean, localArrayList);
      // An exception thrown by the handler here is also caught below and reported through onError.
      paramRequestHandler.onResponse((String)localObject, getPlatformId(), localArrayList);
      return;
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
      String str1 = getPlatformId();
      paramRequestHandler.onError(localException, str1, (String)localObject, localArrayList);
      return;
    }
    catch (Error localError)
    {
      localError.printStackTrace();
      // Errors are wrapped because onError accepts only an Exception.
      Exception localException2 = new Exception(localError.fillInStackTrace());
      String str3 = getPlatformId();
      paramRequestHandler.onError(localException2, str3, (String)localObject, localArrayList);
    }
  }

  protected abstract String buildRequest(String paramString, List<String> paramList, boolean paramBoolean, List<Integer> paramList1);

  protected abstract String getPlatformId();

  @Override
  public final void request(String paramString, List<String> paramList, RequestHandler paramRequestHandler, boolean paramBoolean)
  {
    try
    {
      processRequest(paramString, paramList, paramRequestHandler, paramBoolean);
      return;
    }
    catch (Exception localException)
    {
      // Catches what escapes processRequest, such as a throw from onError or getPlatformId. It
      // reports an empty response and a null list.
      paramRequestHandler.onError(localException, getPlatformId(), "", null);
    }
  }

  @Override
  public final void setDelay(long paramLong)
  {
    this.delayMillis = paramLong;
    // This is an absolute deadline: setDelay(500) at time 1000 gives delayUntil 1500.
    this.delayUntil = (paramLong + System.currentTimeMillis());
  }

  @Override
  public final void submit(final String paramString, final List<String> paramList, final RequestHandler paramRequestHandler, final boolean paramBoolean, String paramString1)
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
          catch (InterruptedException localInterruptedException)
          {
            localInterruptedException.printStackTrace();
          }
        }
        RequestExecutorBase.this.processRequest(paramString, paramList, paramRequestHandler, paramBoolean);
      }
    });
  }
}
