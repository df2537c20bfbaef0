package com.norlelor.video.app.aiwatch.epg;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.home.aiwatch.AIWatchAnimController;
import com.norlelor.video.lib.share.ifimpl.aiwatch.AIWatchUtils;
import com.norlelor.video.lib.share.utils.WeakHandler;

public class AIWatchSmallWindowMode extends AIWatchScreenMode
{
  public AIWatchSmallWindowMode(View containerView, View smallWindowView, WeakHandler handler, AIWatchManager manager, AIWatchAnimController listener)
  {
    super(containerView, smallWindowView, handler, manager, listener);
  }

  @Override
  public void onLeaveAIWatchPage()
  {
    // The base posts the flag off; notifyLeaveStart posts it off again.
    super.onLeaveAIWatchPage();
    LogUtils.i("AIWatchSmallWindowMode", "leave ai page");
    // Leaving runs synchronously: start, views removed, end. The end phase detaches this mode from
    // the manager and clears its listeners.
    notifyLeaveStart(AIWatchUtils.AnimType.TAB);
    if (this.smallWindowView != null)
      ((ViewGroup)this.smallWindowView).removeAllViews();
    notifyLeaveEnd(AIWatchUtils.AnimType.TAB);
  }

  @Override
  public void onMoveToAIWatchPage(AIWatchAnimController listener)
  {
    super.onMoveToAIWatchPage(listener);
    LogUtils.i("AIWatchSmallWindowMode", "move to ai page.");
    if (this.smallWindowView != null)
      this.smallWindowView.setVisibility(View.VISIBLE);
    Bundle arguments = this.dataSource.buildArguments(AIWatchUtils.AnimType.TAB, "tab_AI\u968f\u5fc3\u770b", null, null, false, null);
    AIWatchUtils.AnimType startType = AIWatchUtils.AnimType.TAB;
    // Start and end fire back to back with no animation between; start prepares the player and end
    // starts playback.
    notifyGotoStart(arguments, startType);
    AIWatchUtils.AnimType endType = AIWatchUtils.AnimType.TAB;
    notifyGotoEnd(endType);
    this.dataSource.sendTabFocusedPingback();
  }

  @Override
  public void onNewIntent()
  {
    super.onNewIntent();
    LogUtils.i("AIWatchSmallWindowMode", "newIntent");
    if (this.smallWindowView != null)
      ((ViewGroup)this.smallWindowView).removeAllViews();
    AIWatchUtils.AnimType animType = AIWatchUtils.AnimType.TAB;
    // Only the leave-end phase runs: no flag change, interval or player pause, but listeners still
    // get resumeAnim and are then cleared.
    notifyLeaveEnd(animType);
  }
}
