package com.norlelor.video.app.aiwatch.epg;

import android.os.SystemClock;

import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.modulemanager.ModuleApiProvider;
import com.norlelor.video.lib.share.modulemanager.api.IPointSystemApi;
import com.norlelor.video.lib.share.utils.WeakHandler;

/**
 * Static timing shared by every mode. All times come from SystemClock.elapsedRealtime, so sleep
 * counts and wall clock changes do not.
 */
public class AIWatchViewUtils
{
  private static long enterTime = 0L;
  private static long intervalTime = 0L;
  private static long startTime = 0L;
  private static int totalMinutes = 0;

  public static int getTotalMinutes()
  {
    // Time since reset minus the accumulated intervals, truncated to whole minutes. E.g. reset at
    // 0, enter at 10 min and leave at 40 min give a 30 min interval; at 50 min this returns 20.
    long elapsed = SystemClock.elapsedRealtime() - startTime - intervalTime;
    LogUtils.i("AIWatchViewUtils", new Object[] { "mAIWatchTotalTimeLong = ", Long.valueOf(elapsed) });
    totalMinutes = (int)(elapsed / 60000L);
    LogUtils.i("AIWatchViewUtils", new Object[] { "mAIWatchTotalTimeInt = ", Integer.valueOf(totalMinutes) });
    return totalMinutes;
  }

  public static void initStartTime()
  {
    reset();
    LogUtils.i("AIWatchViewUtils", new Object[] { "initAIWatchStartTime = ", Long.valueOf(SystemClock.elapsedRealtime()) });
  }

  public static void markEnterTime()
  {
    enterTime = SystemClock.elapsedRealtime();
    LogUtils.i("AIWatchViewUtils", new Object[] { "mAIWatchEnterTime = ", Long.valueOf(enterTime) });
  }

  public static void reset()
  {
    startTime = SystemClock.elapsedRealtime();
    enterTime = 0L;
    intervalTime = 0L;
    totalMinutes = 0;
  }

  public static void accumulateInterval()
  {
    long now = SystemClock.elapsedRealtime();
    long lastEnterTime = enterTime;
    // Each call adds the span since the last markEnterTime; without a new mark in between, that
    // span is counted again.
    intervalTime = (now - lastEnterTime + intervalTime);
    LogUtils.i("AIWatchViewUtils", new Object[] { "mAIWatchIntervalTime = ", Long.valueOf(intervalTime) });
  }

  public static void showPointDialog(final WeakHandler handler)
  {
    LogUtils.i("AIWatchViewUtils", "show point after 30m.");
    IPointSystemApi.PointCallback callback = new IPointSystemApi.PointCallback()
    {
      @Override
      public void onComplete()
      {
        LogUtils.e("AIWatchViewUtils", "Ask Point Failed");
      }

      @Override
      public void onPointsChanged(int result, boolean shouldShow, boolean canShow, final int points, int extra)
      {
        // The toast is posted 200 ms later on the given handler, and only when both flags are
        // true.
        if ((shouldShow) && (canShow))
          handler.postDelayed(new Runnable()
          {
            @Override
            public void run()
            {
              LogUtils.i("AIWatchViewUtils", "showToast point 30...");
              ModuleApiProvider.getPointSystemApi().showPointToast(1, points, 0);
            }
          }
          , 200L);
      }
    };
    ModuleApiProvider.getPointSystemApi().isShouldShowWatchVideoDialog(callback);
  }
}
