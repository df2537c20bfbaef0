package com.norlelor.video.player.feature.interact.recorder;

import com.norlelor.video.lib.framework.core.utils.LogUtils;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * The Management of Interactive Video History Recorder .
 *
 * <p> A single shared recorder is created on first acquire and released when the
 * reference count {@link #refCount} drops to zero.</p>
 */
public class IVHistoryRecorderManager {

  private final String tag = "IVHistoryRecorderManager@" + Integer.toHexString(this.hashCode());

  private AtomicInteger refCount;
  private IVHistoryRecorder recorder;

  private IVHistoryRecorderManager() {
    refCount = new AtomicInteger(0);
  }

  public static IVHistoryRecorderManager getInstance() {
    return IVHistoryRecorderManager.SingletonHolder.instance;
  }

  /**
   * The first acquire (count 0 to 1) creates the recorder and later acquires share it. Each
   * acquire must be paired with exactly one releaseRecorder call.
   */
  public synchronized IVRecordRepository acquireRecorder() {
    if (LogUtils.mIsDebug) {
      LogUtils.d(tag, ">> getRecorder count = ", refCount.get());
    }
    final int val = refCount.incrementAndGet();
    if (val == 1) {
      recorder = new IVHistoryRecorder();
    }
    return recorder;
  }

  public synchronized void releaseRecorder() {
    if (LogUtils.mIsDebug) {
      LogUtils.d(tag, ">> closeRecorder count = ", refCount.get());
    }
    // The recorder is released only when the count returns to exactly 0. A new one is created the
    // next time it rises to 1.
    final int val = refCount.decrementAndGet();
    if (val == 0) {
      if (recorder != null) {
        recorder.release();
        recorder = null;
      }
    }
  }

  /**
   * Holder class: the instance is created on first getInstance, and class initialisation makes
   * that creation thread-safe.
   */
  private static class SingletonHolder {

    private static final IVHistoryRecorderManager instance = new IVHistoryRecorderManager();
  }
}
