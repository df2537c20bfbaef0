package com.norlelor.video.app.aiwatch.epg;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.norlelor.video.lib.framework.core.bus.ExtendDataBus;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.ai.IAIWatchController;
import com.norlelor.video.lib.share.home.aiwatch.AIWatchAnimController;
import com.norlelor.video.lib.share.home.aiwatch.AIWatchFlag;
import com.norlelor.video.lib.share.ifimpl.aiwatch.AIWatchUtils;
import com.norlelor.video.lib.share.utils.WeakHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * Base for the AI watch page modes. Subclasses drive the notify* phases; listeners are called in
 * the order added, and every access to the list holds its monitor.
 */
public class AIWatchScreenMode
{
  private List<AIWatchAnimController> listeners = new ArrayList<>();
  protected View containerView;
  protected AiWatchPingback dataSource;
  protected WeakHandler handler;
  protected AIWatchManager manager;
  protected AiWatchPlayerControl player;
  protected View smallWindowView;

  public AIWatchScreenMode(View containerView, View smallWindowView, WeakHandler handler, AIWatchManager manager, AIWatchAnimController listener)
  {
    this.containerView = containerView;
    this.smallWindowView = smallWindowView;
    this.handler = handler;
    this.dataSource = manager.getDataSource();
    this.player = manager.getPlayer();
    this.manager = manager;
    // A null listener is dropped, so passing none is allowed.
    addListener(listener);
  }

  /**
   * By default no key is consumed; the manager asks the player first and only then the mode.
   */
  protected boolean dispatchKeyEvent(KeyEvent event)
  {
    return false;
  }

  public void onDestroy()
  {
  }

  public void onDetach()
  {
  }

  public void onLeaveAIWatchPage()
  {
    ExtendDataBus.getInstance().postValue(new AIWatchFlag(false));
  }

  public void onMoveToAIWatchPage(AIWatchAnimController listener)
  {
    ExtendDataBus.getInstance().postValue(new AIWatchFlag(true));
    addListener(listener);
  }

  public void onNewIntent()
  {
  }

  public void onPause()
  {
    this.player.quitPlayer(IAIWatchController.QuitType.PAUSE);
    LogUtils.i("AIWatchScreenMode", "onPause, post AIWatchEvent");
    ExtendDataBus.getInstance().postValue(new AIWatchFlag(false));
  }

  public void onResume()
  {
    this.player.backToDetail();
    this.player.startPlayback();
    AIWatchViewUtils.markEnterTime();
    ExtendDataBus.getInstance().postValue(new AIWatchFlag(true));
  }

  public void onStop()
  {
    AIWatchViewUtils.accumulateInterval();
  }

  /**
   * Duplicates are kept, so a listener added twice is called twice per phase.
   */
  public void addListener(AIWatchAnimController listener)
  {
    if (listener == null)
    {
      return;
    }
    synchronized (this.listeners)
    {
      this.listeners.add(listener);
      return;
    }
  }

  protected void clearListeners()
  {
    synchronized (this.listeners)
    {
      this.listeners.clear();
      return;
    }
  }

  protected void notifyGotoEnd(AIWatchUtils.AnimType animType)
  {
    LogUtils.i("AIWatchScreenMode", "onGotoAIWatchEnd");
    synchronized (this.listeners)
    {
      this.player.startPlayback();
      for (AIWatchAnimController listener : this.listeners)
      {
        if (listener != null)
        {
          listener.stopAnim(animType);
        }
      }
    }
  }

  protected void notifyGotoStart(Bundle bundle, AIWatchUtils.AnimType animType)
  {
    LogUtils.i("AIWatchScreenMode", "onGotoAIWatchStart");
    synchronized (this.listeners)
    {
      // The enter time is marked before the player is prepared, so the next interval counts from
      // this point.
      AIWatchViewUtils.markEnterTime();
      this.player.prepareEnter(bundle);
      ExtendDataBus.getInstance().postValue(new AIWatchFlag(true));
      for (AIWatchAnimController listener : this.listeners)
      {
        if (listener != null)
        {
          listener.startAnim(animType);
        }
      }
    }
  }

  protected void notifyLeaveEnd(AIWatchUtils.AnimType animType)
  {
    LogUtils.i("AIWatchScreenMode", "onLeaveAIWatchEnd");
    synchronized (this.listeners)
    {
      // The manager's own leave listener detaches this mode and drops it as the current mode here.
      for (AIWatchAnimController listener : this.listeners)
      {
        if (listener != null)
          listener.resumeAnim(animType);
      }
      if (this.handler != null)
        AIWatchViewUtils.showPointDialog(this.handler);
      // This empties the list, so a later move back to the page only reaches listeners added
      // again. The monitor is reentrant, so this nested lock does not block.
      clearListeners();
    }
  }

  protected void notifyLeaveStart(AIWatchUtils.AnimType animType)
  {
    LogUtils.i("AIWatchScreenMode", "onLeaveAIWatchStart");
    synchronized (this.listeners)
    {
      // The flag goes off, the interval is closed and the player is paused before listeners hear
      // pauseAnim.
      ExtendDataBus.getInstance().postValue(new AIWatchFlag(false));
      AIWatchViewUtils.accumulateInterval();
      this.player.quitPlayer(IAIWatchController.QuitType.PAUSE);
      for (AIWatchAnimController listener : this.listeners)
      {
        if (listener != null)
        {
          listener.pauseAnim(animType);
        }
      }
    }
  }
}
