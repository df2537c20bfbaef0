package com.norlelor.video.app.aiwatch.epg;

import android.os.Bundle;

import com.norlelor.video.lib.share.ifimpl.aiwatch.AIWatchUtils;

/**
 * The four phases of moving to and leaving the AI watch page, each with a start and an end.
 */
public abstract interface AIWatchAnimCallback
{
  public abstract void notifyGotoEnd(AIWatchUtils.AnimType animType);

  public abstract void notifyGotoStart(Bundle bundle, AIWatchUtils.AnimType animType);

  public abstract void notifyLeaveEnd(AIWatchUtils.AnimType animType);

  public abstract void notifyLeaveStart(AIWatchUtils.AnimType animType);
}
