package com.norlelor.video.lib.share.uikit2.loader.impl;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

import com.norlelor.video.lib.framework.core.utils.LogUtils;

import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * 页面状态监听
 */
public class PageStateDispatcher
{
  /**
   * Eager singleton. The handler uses the main looper, so the inactivity message always runs on
   * the main thread whichever thread schedules it.
   */
  private static final PageStateDispatcher instance = new PageStateDispatcher();
  private final Object lock = new Object();
  private Set<PageStateListener> listeners;
  private volatile boolean homeActive;
  private long lastActiveTime = 0L;
  private StateHandler handler;
  private boolean stateFlag = false;
  private boolean keyActive;
  private int pageIndex = -1;
  private String currentPageId;
  private String fromPageId = "";
  private int pageNo = -1;

  private boolean activeFlag;

  private PageStateDispatcher()
  {
    this.handler = new StateHandler(Looper.getMainLooper());
    this.listeners = new CopyOnWriteArraySet<>();
  }

  public static PageStateDispatcher getInstance()
  {
    return instance;
  }

  public void setHomeActive(boolean active)
  {
    LogUtils.d("PageStateDispatcher", new Object[] { "Active Update-set home activity state- before-", Boolean.valueOf(this.homeActive), "-after- ", Boolean.valueOf(active) });

    // Any call with true refreshes lastActiveTime, even when the state is already active.
    if (active) {
      this.lastActiveTime = SystemClock.elapsedRealtime();
    }
    if (active != this.homeActive) {
      // onResumed fires only on a false-to-true change. It runs before homeActive is updated, so a
      // listener calling isHomeActive still sees false.
      if ((!this.homeActive) && (active)) {
        notifyHomeResumed();
      }
      this.homeActive = active;
    }
  }

  public boolean isHomeActive()
  {
    return this.homeActive;
  }

  /**
   * Whether the home screen is the app's top screen (the last opened one still open): a home
   * that is active but covered by another screen of the app is not on top.
   */
  public boolean isHomePageOnTop()
  {
    android.app.Activity top = com.norlelor.video.lib.framework.core.env.AppRuntimeEnv.get().getActivity();
    return top != null && !top.isFinishing() && top.getClass().getSimpleName().equals("HomeActivity");
  }

  public void setActiveFlag(boolean activeFlag)
  {
    this.activeFlag = activeFlag;
  }

  public void onHomeKeyEvent() {
    LogUtils.d("PageStateDispatcher", "notifyHomeKeyEvent");

    // Listeners get onActive on every home key event, not only on a change of state.
    turnToActive();

    this.lastActiveTime = SystemClock.elapsedRealtime();

    // restart the inactivity timer (10 minutes)
    this.handler.removeCallbacksAndMessages(null);
    this.handler.sendEmptyMessageDelayed(1, 600000L);
  }

  public long getLastActiveTime()
  {
    return this.lastActiveTime;
  }

  public void setKeyActive(boolean keyActive)
  {
    this.keyActive = keyActive;
    // Listeners are notified on every call, even if the value is unchanged.
    notifyKeyActiveChanged();
  }

  public boolean isKeyActive() {
    return this.keyActive;
  }

  public void setCurrentPageId(String pageId)
  {
    LogUtils.d("PageStateDispatcher", new Object[] { "setCurrentPageId: ", pageId });
    this.currentPageId = pageId;
  }

  public void setPageIndex(int pageIndex)
  {
    this.pageIndex = pageIndex;
  }

  void setFromPageId(String pageId)
  {
    this.fromPageId = pageId;
  }

  void setPageNo(int pageNo)
  {
    this.pageNo = pageNo;
  }

  public String getFromPageId()
  {
    return this.fromPageId;
  }

  public int getPageNo()
  {
    return this.pageNo;
  }

  public int getPageIndex()
  {
    return this.pageIndex;
  }

  /**
   * Adding the same listener twice has no effect, since the listeners are kept in a set.
   */
  public void addListener(PageStateListener listener)
  {
    this.listeners.add(listener);
  }

  private void turnToInActive()
  {
    LogUtils.d("PageStateDispatcher", "turnToInActive");

    this.activeFlag = false;
    // Dispatch holds the lock, so the four notify methods never interleave their callbacks. The
    // copy-on-write set iterates a snapshot, so a listener added during dispatch is skipped for
    // that pass.
    synchronized (this.lock) {
      Iterator it = this.listeners.iterator();
      while (it.hasNext())
        ((PageStateListener)it.next()).onInactive();
    }
  }

  private void turnToActive()
  {
    LogUtils.d("PageStateDispatcher", "turnToActive");

    this.activeFlag = true;
    synchronized (this.lock) {
      Iterator it = this.listeners.iterator();
      while (it.hasNext())
        ((PageStateListener)it.next()).onActive();
    }
  }

  private void notifyKeyActiveChanged() {
    synchronized (this.lock) {
      Iterator it = this.listeners.iterator();
      while (it.hasNext())
        ((PageStateListener)it.next()).onKeyActiveChanged();
    }
  }

  private void notifyHomeResumed()
  {
    synchronized (this.lock) {
      Iterator it = this.listeners.iterator();
      while (it.hasNext())
        ((PageStateListener)it.next()).onResumed();
    }
  }

  public void setStateFlag(boolean flag)
  {
    this.stateFlag = flag;
  }

  public boolean isStateFlag()
  {
    return this.stateFlag;
  }

  private class StateHandler extends Handler
  {
    StateHandler(Looper looper)
    {
      super(looper);
    }

    @Override
    public void handleMessage(Message msg)
    {
      // no home key event within the interval: go inactive and check again later
      if (msg.what == 1) {
        LogUtils.d("PageStateDispatcher", "turn into inactive state");
        PageStateDispatcher.this.turnToInActive();
        // The message reschedules itself. After the first timeout, onInactive repeats every 10
        // minutes until the next home key event clears the queue.
        PageStateDispatcher.this.handler.sendEmptyMessageDelayed(1, 600000L);
      }
    }
  }
}
