package com.norlelor.video.player.feature.interact.script.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.norlelor.video.lib.framework.core.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Polls the provider's position on this handler's looper and notifies checkpoints whose position
 * has been reached; all work runs under this object's lock.
 */
public class InteractPositionChecker<T extends Number & Comparable<T>> extends Handler
{
  private final String tag = "Player/Lib/Utils/PositionChecker@" + Integer.toHexString(hashCode());
  private final PositionProvider<T> positionProvider;
  private final List<CheckPoint<T>> checkPoints = new ArrayList();
  private CheckerCallback<T> callback;
  private boolean running;
  private int interval = 400;
  private List<CheckPoint<T>> reachedPoints = new ArrayList(10);

  public InteractPositionChecker(PositionProvider<T> positionProvider, Looper looper)
  {
    super(looper);
    this.positionProvider = positionProvider;
    this.running = false;
  }

  public String toString()
  {
    return this.tag;
  }

  public synchronized void handleMessage(Message message)
  {
    T position = this.positionProvider.getPosition();
    if (this.callback != null)
      this.callback.onPosition(position);
    // The list is reused each tick, so results from the previous tick must be dropped first.
    this.reachedPoints.clear();
    if ((this.running) && (!this.checkPoints.isEmpty()))
      for (int i = 0; i < this.checkPoints.size(); i++)
      {
        CheckPoint<T> checkPoint = this.checkPoints.get(i);
        if (this.callback != null)
          this.callback.onCheckPointVisited(position, checkPoint);
        // Fires when the position reaches or passes the point, so a PERSIST point fires again on
        // every tick after that.
        if (((Comparable)position).compareTo(checkPoint.getPosition()) >= 0)
        {
          if (checkPoint.getType() == CheckType.ONCE)
          {
            // ONCE points are removed as they fire; stepping back keeps the next element from
            // being skipped.
            this.checkPoints.remove(i);
            i--;
          }
          this.reachedPoints.add(checkPoint);
        }
      }
    // Listeners are called only after the scan, so a listener never runs while checkPoints is
    // being iterated.
    for (int j = 0; ; j++)
    {
      if (j >= this.reachedPoints.size())
      {
        if (this.callback != null)
          this.callback.onCheckDone();
        // Polling continues every interval ms only while running and checkpoints remain; otherwise
        // the chain ends here.
        if ((!this.running) || (this.checkPoints.isEmpty()))
        {
          this.running = false;
          break;
        }
        sendMessageDelayed(obtainMessage(0), this.interval);
        return;
      }
      OnCheckPointReachListener<T> listener = this.reachedPoints.get(j).getListener();
      if (LogUtils.mIsDebug)
        LogUtils.d(this.tag, "handleMessage() position=" + position + ", notify listener " + listener + ", item=" + this.reachedPoints.get(j));
      if (listener != null)
        listener.onCheckPointReached(this.reachedPoints.get(j), position);
    }
    removeMessages(0);
  }

  public synchronized CheckPoint<T> addCheckPoint(T position, CheckType type, OnCheckPointReachListener<T> listener, Object data)
  {
    if (LogUtils.mIsDebug)
      LogUtils.d(this.tag, "addCheckPoint(", position, ", ", type, ", ", listener, ") mRunning=", Boolean.valueOf(this.running));
    CheckPoint checkPoint = new CheckPoint(position, type, listener, data);
    this.checkPoints.add(checkPoint);
    return checkPoint;
  }

  public synchronized void start()
  {
    if (LogUtils.mIsDebug)
      LogUtils.d(this.tag, "start() mRunning=" + this.running);
    if (!this.running)
    {
      this.running = true;
      // Drops any pending tick so only one polling chain exists; the first check runs at once.
      removeMessages(0);
      obtainMessage(0).sendToTarget();
    }
  }

  public synchronized void reset()
  {
    if (LogUtils.mIsDebug)
      LogUtils.d(this.tag, "reset()");
    // Cancels pending ticks before clearing state, so no tick runs against the emptied list.
    removeCallbacksAndMessages(null);
    this.interval = 400;
    this.running = false;
    this.checkPoints.clear();
  }

  public static abstract interface OnCheckPointReachListener<T extends Number & Comparable>
  {
    public abstract void onCheckPointReached(InteractPositionChecker.CheckPoint<T> checkPoint, T position);
  }

  public static abstract interface CheckerCallback<T extends Number & Comparable<T>>
  {
    public abstract void onPosition(T position);

    public abstract void onCheckPointVisited(T position, InteractPositionChecker.CheckPoint<T> checkPoint);

    public abstract void onCheckDone();
  }

  public static abstract interface PositionProvider<T extends Number & Comparable>
  {
    public abstract T getPosition();
  }

  public static class CheckPoint<T extends Number & Comparable>
  {
    private T position;
    private InteractPositionChecker.CheckType type;
    private InteractPositionChecker.OnCheckPointReachListener<T> listener;
    private Object data;

    CheckPoint(T position, InteractPositionChecker.CheckType type, InteractPositionChecker.OnCheckPointReachListener<T> listener, Object data)
    {
      this.position = position;
      this.type = type;
      this.listener = listener;
      // A listener is required, so reached points always have someone to notify.
      if (this.listener == null)
        throw new IllegalArgumentException("OnCheckPointReachListener can't be null");
      this.data = data;
    }

    public T getPosition()
    {
      return this.position;
    }

    public InteractPositionChecker.OnCheckPointReachListener<T> getListener()
    {
      return this.listener;
    }

    public InteractPositionChecker.CheckType getType()
    {
      return this.type;
    }

    public Object getData()
    {
      return this.data;
    }

    public String toString()
    {
      return "CheckPoint@" + Integer.toHexString(hashCode()) + "(" + "mPosition=" + this.position + ", mType=" + this.type + ", mListener=" + this.listener;
    }
  }

  public static enum CheckType
  {
    ONCE,
    PERSIST
  }
}
